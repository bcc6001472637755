/*
 * Base for the camera states; the int constructor discards its argument and delegates to the empty
 * one.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui;

public abstract class CameraUiState {
   public CameraUiState() {
   }

   public CameraUiState(int marker) {
      this();
   }
}
