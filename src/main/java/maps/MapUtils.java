package maps;

import app.telemetry.ProtoTagImpl;
import handlers.Handler;
import java.util.HashMap;

public final class MapUtils {

  /** The tag numbered {@code tag}, for the field declared after the one whose properties are given. */
  public static Handler nextTag(HashMap properties, int tag) {
    return new ProtoTagImpl(tag);
  }
}
