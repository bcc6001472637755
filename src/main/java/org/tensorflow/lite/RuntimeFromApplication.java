/*
 * A SourceId constant for the TensorFlow Lite runtime packaged inside the application.
 */
package org.tensorflow.lite;

public  abstract class RuntimeFromApplication {
public static final source.SourceId TFLITE = new source.SourceId("org.tensorflow.lite",  "application");
}
