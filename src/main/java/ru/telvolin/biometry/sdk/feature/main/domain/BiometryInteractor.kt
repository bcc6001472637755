package ru.telvolin.biometry.sdk.feature.main.domain

import com.google.gson.Gson

import data.BiometryApi

import exceptions.BioSdkException
import exceptions.ErrorEntity

/**
 * Drives the identification flow against the server.
 */
class BiometryInteractor(private val api: BiometryApi) {

    /**
     * Asks the server for the identification state; a refusal throws BioSdkException with the
     * server's error code.
     */
    suspend fun checkIdentificationStatus() {
        val response = api.getIdentificationsState()
        if (!response.isSuccessful) {
            val error = Gson().fromJson(response.errorBody()?.charStream(), ErrorEntity::class.java)
            throw BioSdkException(error ?: ErrorEntity(null))
        }
    }
}
