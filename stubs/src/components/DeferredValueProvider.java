// Stand-in for Firebase Components' OptionalProvider (package-private): the delegate, NOT_PROVIDED until provided, and
// the handler that waits for it. Raw types, as the Kotlin caller names the class without type arguments.
package components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

@SuppressWarnings("rawtypes")
public class DeferredValueProvider {
    public static final Provider NOT_PROVIDED = () -> null;

    public Deferred.DeferredHandler pendingHandler = provider -> { };
    public volatile Provider delegate = NOT_PROVIDED;
}
