/*
 * An empty class with no members, state or behaviour.
 */
package ru.telvolin.biometry.sdk.ml

class ConnectedComponentsScaler
