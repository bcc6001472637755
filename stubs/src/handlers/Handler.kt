// Stand-in for the value role of the encoders' single-entry property maps (a field annotation such as @Protobuf).
package handlers

interface Handler
