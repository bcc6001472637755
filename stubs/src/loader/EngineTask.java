// Stand-in for the Flutter loader task that holds an engine state (obfuscated, not served).
package loader;

public final class EngineTask {
    public final EngineState engine;

    public EngineTask(EngineState engine) {
        this.engine = engine;
    }
}
