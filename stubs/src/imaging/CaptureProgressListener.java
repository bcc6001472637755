// Stand-in for CameraX's capture progress callback (like ImageCapture.OnImageSavedCallback).
package imaging;

public interface CaptureProgressListener {
    void onCaptureProcessProgressed(int progress);
}
