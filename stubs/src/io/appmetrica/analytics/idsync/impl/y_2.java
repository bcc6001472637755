// Stand-in for AppMetrica id-sync's obfuscated internal y_2 (not served): keeps the p_2 handed to it.
package io.appmetrica.analytics.idsync.impl;

import java.util.ArrayList;
import java.util.List;

public class y_2 {
    public final List<p_2> controllers = new ArrayList<>();
}
