package app.telemetry;

/** One metrics log event; MetricsEventEncoder writes the fields it reads from it. */
public final class MetricsEvent {

  public Object systemInfo;

  public Object eventName;

  public Object clientType;

  public Object onDeviceFaceDetectionLogEvent;

  public Object onDeviceFaceLoadLogEvent;

  public Object aggregatedOnDeviceFaceDetectionLogEvent;
}
