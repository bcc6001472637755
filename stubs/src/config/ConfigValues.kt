// Stand-in for the config of an unidentified service assembly.
package config

interface ConfigValues
