package org.tensorflow.lite;

import java.io.Closeable;

/**
 * The interpreter type that the model loader hands out; f_2 is the one implementation.
 */
public interface d_2 extends Closeable {
}
