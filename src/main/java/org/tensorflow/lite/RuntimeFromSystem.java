/*
 * A SourceId constant for the TensorFlow Lite runtime supplied by the system.
 */
package org.tensorflow.lite;

public abstract class RuntimeFromSystem {
public static final source.SourceId TFLITE = new source.SourceId("com.google.android.gms.tflite",  "system");
}
