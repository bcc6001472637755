package ru.telvolin.biometry.sdk.feature.documentResult.ui;

/**
 * Declares no methods.
 */
public interface DocumentResultCallbacks {

}
