package app.telemetry;

import maps.MapUtils;

public final class DefaultEventEncoder implements na.d_2 {

  public static final DefaultEventEncoder instance = new DefaultEventEncoder();

  static {
    Class<ProtoTag> tagType = ProtoTag.class;
    org.tensorflow.lite.a_2.i(
        MapUtils.singleEntryMap(
            ProtoTag.class,
            MapUtils.nextTag(MapUtils.singleEntryMap(tagType, new ProtoTagImpl(1)), 2)));
  }

  @Override
  public void a(Object obj, Object obj2) {
    // The encoded type has no instances: null fails on field access, anything else fails the cast.
    if (obj == null) {
      // A second argument of another type fails this cast first, so the caller sees
      // ClassCastException instead of the NullPointerException below.
      na.e_2 objectEncoder = (na.e_2) obj2;
      throw null;
    }
    throw new ClassCastException();
  }
}
