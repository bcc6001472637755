// Stand-in for the empty failure callback of CameraX's executeSafely, which R8 merged into an AppMetrica class.
package io.appmetrica.analytics.impl;

public final class lp implements Runnable {
    public final int kind;

    public lp(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
