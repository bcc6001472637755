// Stand-in for Crashlytics' KeysMap (internal): the custom keys.
package metadata;

import java.util.HashMap;
import java.util.Map;

public final class KeyMap {
    public final Map<String, String> entries = new HashMap<>();
}
