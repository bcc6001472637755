/*
 * Holds a native interpreter wrapper that runs a model with one input and one output, and releases
 * the wrapper on close or during garbage collection. The nativeWrapper field is the only state:
 * run needs it non-null, and close releases it and then clears it.
 */
package org.tensorflow.lite;

import java.io.IOException;
import java.util.HashMap;

public final class ModelInterpreterImpl implements ModelInterpreter {

  public NativeInterpreterWrapper nativeWrapper;

  /**
   * Runs one call with one input and one output, both at index 0. Fails once close has
   * run.
   */
  public final void run(Object input, Object output) {
    Object[] inputs = new Object[1];
    inputs[0] = input;
    // Outputs are keyed by output index, so the single output buffer sits under key 0 to match
    // input slot 0.
    HashMap<Integer, Object> outputs = new HashMap<>();
    outputs.put(0, output);
    // The field is read once into a local so the null check and the call use the same reference.
    NativeInterpreterWrapper wrapper = nativeWrapper;
    if (wrapper == null) {
      throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
    }
    wrapper.run(inputs, outputs);
  }

  @Override
  public final void close() throws IOException {
    NativeInterpreterWrapper wrapper = nativeWrapper;
    if (wrapper != null) {
      wrapper.close();
      // Clearing the field makes any later close, including the one from finalize, a no-op, so the
      // wrapper is closed at most once.
      nativeWrapper = null;
    }
  }

  @Override
  public final void finalize() throws Throwable {
    try {
      // Releases the native wrapper if close was never called; super.finalize still runs if close
      // throws.
      close();
    } finally {
      super.finalize();
    }
  }
}
