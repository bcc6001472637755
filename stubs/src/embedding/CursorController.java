// Stand-in for the Flutter embedding's MouseCursorPlugin (not served on Maven Central): the view it sets cursors on
// and the name table shared by all instances.
package embedding;

import java.util.HashMap;

public class CursorController {

  public static HashMap<String, Integer> systemCursors;

  public final Object view;

  public CursorController(Object view) {
    this.view = view;
  }
}
