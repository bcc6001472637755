// Stand-in for Firebase Components' LazySet (package-private): providers wait until the values are resolved, then
// each value is added at once. Raw types, as the Kotlin caller names the class without type arguments.
package components;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("rawtypes")
public class LazyValueSet {
    public volatile Set values;
    public final Set pendingProviders = ConcurrentHashMap.newKeySet();
}
