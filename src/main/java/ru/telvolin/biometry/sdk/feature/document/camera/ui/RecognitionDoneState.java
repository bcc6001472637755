/*
 * Shared single instance of CameraUiState for the recognition-done case; the int passed up is
 * ignored.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui;

public final class RecognitionDoneState extends CameraUiState {
   public static final RecognitionDoneState INSTANCE = new RecognitionDoneState();

   public RecognitionDoneState() {
      super(0);
   }
}
