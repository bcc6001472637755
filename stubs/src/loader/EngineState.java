// Stand-in for the Flutter engine state that holds the JNI bridge (obfuscated, not served).
package loader;

import io.flutter.embedding.engine.FlutterJNI;

public final class EngineState {
    public final FlutterJNI jni;

    public EngineState(FlutterJNI jni) {
        this.jni = jni;
    }
}
