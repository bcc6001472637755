package ru.telvolin.biometry.sdk.feature.documentResult.ui;

/**
 * What the INN editor asks of the screen that opened it.
 */
public interface DocumentResultCallbacks {
    void hideEditInn();

    void setInnValue(String value);
}
