// Stand-in for an unpinned holder of a deferred action.
package scheduling;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelayedAction {
    public final Function0<Unit> action;

    public DelayedAction(Function0<Unit> action) {
        this.action = action;
    }
}
