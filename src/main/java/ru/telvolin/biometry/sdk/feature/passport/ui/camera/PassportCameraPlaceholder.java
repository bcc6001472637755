/*
 * Empty final class with no members or behaviour of its own.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.camera;

public final class PassportCameraPlaceholder {
}
