package app.telemetry;

import maps.MapUtils;

public final class DefaultEventEncoder implements na.ObjectEncoder {

  public static final DefaultEventEncoder instance = new DefaultEventEncoder();

  static {
    Class<ProtoTag> tagType = ProtoTag.class;
    org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(
        MapUtils.singleEntryMap(
            ProtoTag.class,
            MapUtils.nextTag(MapUtils.singleEntryMap(tagType, new ProtoTagImpl(1)), 2)));
  }

  @Override
  public void a(Object event, Object context) {
    // The encoded type has no instances: null fails on field access, anything else fails the cast.
    if (event == null) {
      // A second argument of another type fails this cast first, so the caller sees
      // ClassCastException instead of the NullPointerException below.
      na.ObjectEncoderContext encoderContext = (na.ObjectEncoderContext) context;
      throw null;
    }
    throw new ClassCastException();
  }
}
