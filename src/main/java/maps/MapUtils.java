package maps;

import app.telemetry.ProtoTagImpl;
import handlers.Handler;
import java.util.HashMap;

public final class MapUtils {

  public static HashMap singleEntryMap(Class key, Handler value) {
    HashMap map = new HashMap();
    map.put(key, value);
    return map;
  }

  /** The tag numbered {@code tag}, for the field declared after the one whose properties are given. */
  public static Handler nextTag(HashMap properties, int tag) {
    return new ProtoTagImpl(tag);
  }
}
