package org.tensorflow.lite;

import java.io.IOException;
import java.util.HashMap;

public final class f_2 implements d_2 {

  public NativeInterpreterWrapper a;

  /**
   * Runs one call with a single input and a single output, both at index 0. Fails once close has
   * run.
   */
  public final void a(Object input, Object output) {
    Object[] inputs = new Object[1];
    inputs[0] = input;
    HashMap<Integer, Object> outputs = new HashMap<>();
    outputs.put(0, output);
    NativeInterpreterWrapper wrapper = a;
    if (wrapper == null) {
      throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
    }
    wrapper.run(inputs, outputs);
  }

  @Override
  public final void close() throws IOException {
    NativeInterpreterWrapper wrapper = a;
    if (wrapper != null) {
      wrapper.close();
      // Clearing the field makes close repeatable, which finalize relies on after an explicit
      // close.
      a = null;
    }
  }

  @Override
  public final void finalize() throws Throwable {
    try {
      close();
    } finally {
      super.finalize();
    }
  }
}
