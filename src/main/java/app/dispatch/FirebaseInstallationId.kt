/*
 * Pairs a nullable fid with a nullable auth token as value data.
 */
package app.dispatch

data class FirebaseInstallationId(val fid: String?, val authToken: String?)
