package ch

/**
 * The server refused a request; [code] is the HTTP status.
 */
class ApiRequestException(val code: Int) : Exception("Request failed with HTTP $code")
