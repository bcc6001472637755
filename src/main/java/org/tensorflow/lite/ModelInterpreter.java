package org.tensorflow.lite;

import java.io.Closeable;

/**
 * The interpreter type that the model loader hands out; ModelInterpreterImpl is the one implementation.
 */
public interface ModelInterpreter extends Closeable {
}
