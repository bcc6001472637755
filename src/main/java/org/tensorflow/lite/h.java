package org.tensorflow.lite;

public abstract class h {
/**
 * Pairs this package name with the "system" source label.
 */
public static final source.SourceId a = new source.SourceId("com.google.android.gms.tflite",  "system");
}
