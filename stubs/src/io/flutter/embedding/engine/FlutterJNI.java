// Stand-in for Flutter's FlutterJNI (io.flutter embedding, not on Maven Central): counts the font manager prefetches
// that the native engine would do.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public int fontManagerPrefetches;

    public void prefetchDefaultFontManager() {
        fontManagerPrefetches++;
    }
}
