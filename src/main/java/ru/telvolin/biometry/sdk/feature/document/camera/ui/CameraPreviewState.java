package ru.telvolin.biometry.sdk.feature.document.camera.ui;

public final class CameraPreviewState extends CameraUiState {
   /**
    * Shared instance, though the public constructor still lets other instances be created.
    */
   public static final CameraPreviewState INSTANCE = new CameraPreviewState();

   public CameraPreviewState() {
      // The base ignores the 0; any int would behave the same.
      super(0);
   }
}
