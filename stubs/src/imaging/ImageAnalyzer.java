// Stand-in for CameraX's ImageAnalysisNonBlockingAnalyzer (package-private): the frame in flight, the one queued
// behind it, and the analysis that hands a frame to the app's analyzer.
package imaging;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public final class ImageAnalyzer {
    public final Object lock = new Object();
    public final ImageAnalysis.Analyzer analyzer;
    public ImageProxy inFlight;
    public ImageProxy pending;

    public ImageAnalyzer(ImageAnalysis.Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    public void analyze(ImageProxy image) {
        inFlight = image;
        analyzer.analyze(image);
    }
}
