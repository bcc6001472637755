// Stand-in for Firebase Messaging's WithinAppServiceConnection.BindRequest (package-private): an intent and
// the completion that its waiters wait on.
package common;

import android.content.Intent;

import java.util.concurrent.CompletableFuture;

public final class ServiceIntentTask {
    public final Intent intent;
    public final CompletableFuture<Void> completion = new CompletableFuture<>();

    public ServiceIntentTask(Intent intent) {
        this.intent = intent;
    }
}
