// Stand-in for FlutterFire's FlutterFirebaseMessagingBackgroundService (not on Maven Central; no Dart isolate here):
// its background executor i keeps each message intent and counts the latch down as the handled Dart callback would.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FlutterFirebaseMessagingBackgroundService {
    public static final BackgroundExecutor i = new BackgroundExecutor();

    public static final class BackgroundExecutor {
        public final List<Intent> handled = new ArrayList<>();

        public void l(Intent intent, CountDownLatch latch) {
            handled.add(intent);
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
