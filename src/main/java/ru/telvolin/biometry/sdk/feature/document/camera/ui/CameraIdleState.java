/*
 * Shared single instance of CameraUiState for the idle case; the int passed up is ignored.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui;

public final class CameraIdleState extends CameraUiState {
   public static final CameraIdleState INSTANCE = new CameraIdleState();

   public CameraIdleState() {
      super(0);
   }
}
