/*
 * Declares an empty final class that has no fields or methods.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.ui;

public final class DocumentResultHelper {

}
