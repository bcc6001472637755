package org.tensorflow.lite;

public  abstract class g_2 {
/**
 * Pairs this package name with the "application" source label.
 */
public static final source.SourceId a = new source.SourceId("org.tensorflow.lite",  "application");
}
