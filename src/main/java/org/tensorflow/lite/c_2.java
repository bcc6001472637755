package org.tensorflow.lite;



/**
 * Unchecked exception that adds no fields or constructors of its own.
 */
public final class c_2 extends RuntimeException {

}
