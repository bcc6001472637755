// Stand-in for AppMetrica id-sync's obfuscated internal p_2 (the module is not served; the body is not known): keeps
// the request configs it is handed, and a y_2 keeps the p_2 it is handed.
package io.appmetrica.analytics.idsync.impl;

import io.appmetrica.analytics.idsync.internal.model.RequestConfig;
import java.util.ArrayList;
import java.util.List;

public class p_2 {
    public final List<RequestConfig> requests = new ArrayList<>();

    public static void a(p_2 target, RequestConfig config) {
        target.requests.add(config);
    }

    public static void a(y_2 target, p_2 controller) {
        target.controllers.add(controller);
    }
}
