package exceptions

/**
 * The server refused the identification with the code in [errorEntity].
 */
class BioSdkException(val errorEntity: ErrorEntity) : RuntimeException(errorEntity.errorCode())

/**
 * The server's error reply, `{"errorCode": "..."}`.
 */
class ErrorEntity(private val errorCode: String?) {
    fun errorCode(): String = errorCode.orEmpty()
}
