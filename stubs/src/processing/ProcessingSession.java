// Stand-in for an unpinned CameraX processing session and its processor.
package processing;

public final class ProcessingSession {
    public interface Processor {
        void close();
    }

    public final Processor processor;

    public ProcessingSession(Processor processor) {
        this.processor = processor;
    }
}
