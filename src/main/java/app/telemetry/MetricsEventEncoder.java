package app.telemetry;

import java.io.IOException;
import maps.MapUtils;

/**
 * Encodes a MetricsEvent by handing each field to an object encoder under a fixed descriptor. Each
 * descriptor pairs a field name with a ProtoTag number. The numbers used here run from 1 to 79,
 * each appears exactly once, and 38, 41 and 43 are not assigned. A new field needs a number not
 * yet taken; reusing one would give two fields the same tag.
 */
public final class MetricsEventEncoder implements na.d_2 {

  /**
   * Single shared instance. The class holds no instance state, only static descriptors, so one
   * object can serve every caller.
   */
  public static final MetricsEventEncoder instance = new MetricsEventEncoder();

  /**
   * Descriptors are created once, when the class initializes. Numbering does not follow
   * declaration order: systemInfo is 1 and eventName 2, but the next two descriptors are 37 and
   * 61.
   */
  public static final na.c_2 systemInfoDescriptor =
      new na.c_2(
          "systemInfo",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(1))));

  public static final na.c_2 eventNameDescriptor =
      new na.c_2(
          "eventName",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(2))));

  public static final na.c_2 isThickClientDescriptor =
      new na.c_2(
          "isThickClient",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(37))));

  public static final na.c_2 clientTypeDescriptor =
      new na.c_2(
          "clientType",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(61))));

  /**
   * Per-feature event descriptors start here at tag 3. Tags 3 to 36 are spread across this and the
   * following groups rather than assigned in block order.
   */
  public static final na.c_2 modelDownloadLogEventDescriptor =
      new na.c_2(
          "modelDownloadLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(3))));

  public static final na.c_2 customModelLoadLogEventDescriptor =
      new na.c_2(
          "customModelLoadLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(20))));

  public static final na.c_2 customModelInferenceLogEventDescriptor =
      new na.c_2(
          "customModelInferenceLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(4))));

  public static final na.c_2 customModelCreateLogEventDescriptor =
      new na.c_2(
          "customModelCreateLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(29))));

  public static final na.c_2 onDeviceFaceDetectionLogEventDescriptor =
      new na.c_2(
          "onDeviceFaceDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(5))));

  public static final na.c_2 onDeviceFaceLoadLogEventDescriptor =
      new na.c_2(
          "onDeviceFaceLoadLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(59))));

  public static final na.c_2 onDeviceTextDetectionLogEventDescriptor =
      new na.c_2(
          "onDeviceTextDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(6))));

  /**
   * Tag 79 is the highest in the class even though this descriptor sits near the top; its number
   * is far from its detection partner's 6.
   */
  public static final na.c_2 onDeviceTextDetectionLoadLogEventDescriptor =
      new na.c_2(
          "onDeviceTextDetectionLoadLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(79))));

  public static final na.c_2 onDeviceBarcodeDetectionLogEventDescriptor =
      new na.c_2(
          "onDeviceBarcodeDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(7))));

  public static final na.c_2 onDeviceBarcodeLoadLogEventDescriptor =
      new na.c_2(
          "onDeviceBarcodeLoadLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(58))));

  public static final na.c_2 onDeviceImageLabelCreateLogEventDescriptor =
      new na.c_2(
          "onDeviceImageLabelCreateLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(48))));

  public static final na.c_2 onDeviceImageLabelLoadLogEventDescriptor =
      new na.c_2(
          "onDeviceImageLabelLoadLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(49))));

  public static final na.c_2 onDeviceImageLabelDetectionLogEventDescriptor =
      new na.c_2(
          "onDeviceImageLabelDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(18))));

  public static final na.c_2 onDeviceObjectCreateLogEventDescriptor =
      new na.c_2(
          "onDeviceObjectCreateLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(26))));

  public static final na.c_2 onDeviceObjectLoadLogEventDescriptor =
      new na.c_2(
          "onDeviceObjectLoadLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(27))));

  public static final na.c_2 onDeviceObjectInferenceLogEventDescriptor =
      new na.c_2(
          "onDeviceObjectInferenceLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(28))));

  public static final na.c_2 onDevicePoseDetectionLogEventDescriptor =
      new na.c_2(
          "onDevicePoseDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(44))));

  public static final na.c_2 onDeviceSegmentationLogEventDescriptor =
      new na.c_2(
          "onDeviceSegmentationLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(45))));

  public static final na.c_2 onDeviceSmartReplyLogEventDescriptor =
      new na.c_2(
          "onDeviceSmartReplyLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(19))));

  public static final na.c_2 onDeviceLanguageIdentificationLogEventDescriptor =
      new na.c_2(
          "onDeviceLanguageIdentificationLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(21))));

  public static final na.c_2 onDeviceTranslationLogEventDescriptor =
      new na.c_2(
          "onDeviceTranslationLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(22))));

  /**
   * The cloud descriptors form the one contiguous run: tags 8 through 17, in declaration order.
   */
  public static final na.c_2 cloudFaceDetectionLogEventDescriptor =
      new na.c_2(
          "cloudFaceDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(8))));

  public static final na.c_2 cloudCropHintDetectionLogEventDescriptor =
      new na.c_2(
          "cloudCropHintDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(9))));

  public static final na.c_2 cloudDocumentTextDetectionLogEventDescriptor =
      new na.c_2(
          "cloudDocumentTextDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(10))));

  public static final na.c_2 cloudImagePropertiesDetectionLogEventDescriptor =
      new na.c_2(
          "cloudImagePropertiesDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(11))));

  public static final na.c_2 cloudImageLabelDetectionLogEventDescriptor =
      new na.c_2(
          "cloudImageLabelDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(12))));

  public static final na.c_2 cloudLandmarkDetectionLogEventDescriptor =
      new na.c_2(
          "cloudLandmarkDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(13))));

  public static final na.c_2 cloudLogoDetectionLogEventDescriptor =
      new na.c_2(
          "cloudLogoDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(14))));

  public static final na.c_2 cloudSafeSearchDetectionLogEventDescriptor =
      new na.c_2(
          "cloudSafeSearchDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(15))));

  public static final na.c_2 cloudTextDetectionLogEventDescriptor =
      new na.c_2(
          "cloudTextDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(16))));

  public static final na.c_2 cloudWebSearchDetectionLogEventDescriptor =
      new na.c_2(
          "cloudWebSearchDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(17))));

  public static final na.c_2 automlImageLabelingCreateLogEventDescriptor =
      new na.c_2(
          "automlImageLabelingCreateLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(23))));

  public static final na.c_2 automlImageLabelingLoadLogEventDescriptor =
      new na.c_2(
          "automlImageLabelingLoadLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(24))));

  public static final na.c_2 automlImageLabelingInferenceLogEventDescriptor =
      new na.c_2(
          "automlImageLabelingInferenceLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(25))));

  public static final na.c_2 isModelDownloadedLogEventDescriptor =
      new na.c_2(
          "isModelDownloadedLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(39))));

  public static final na.c_2 deleteModelLogEventDescriptor =
      new na.c_2(
          "deleteModelLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(40))));

  /**
   * The aggregated descriptors take 30 through 36 here; the pose and segmentation ones further
   * down take 46 and 47, and the explicit-content and selfie-face ones take 73 and 77.
   */
  public static final na.c_2 aggregatedAutomlImageLabelingInferenceLogEventDescriptor =
      new na.c_2(
          "aggregatedAutomlImageLabelingInferenceLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(30))));

  public static final na.c_2 aggregatedCustomModelInferenceLogEventDescriptor =
      new na.c_2(
          "aggregatedCustomModelInferenceLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(31))));

  public static final na.c_2 aggregatedOnDeviceFaceDetectionLogEventDescriptor =
      new na.c_2(
          "aggregatedOnDeviceFaceDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(32))));

  public static final na.c_2 aggregatedOnDeviceBarcodeDetectionLogEventDescriptor =
      new na.c_2(
          "aggregatedOnDeviceBarcodeDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(33))));

  public static final na.c_2 aggregatedOnDeviceImageLabelDetectionLogEventDescriptor =
      new na.c_2(
          "aggregatedOnDeviceImageLabelDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(34))));

  public static final na.c_2 aggregatedOnDeviceObjectInferenceLogEventDescriptor =
      new na.c_2(
          "aggregatedOnDeviceObjectInferenceLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(35))));

  public static final na.c_2 aggregatedOnDeviceTextDetectionLogEventDescriptor =
      new na.c_2(
          "aggregatedOnDeviceTextDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(36))));

  public static final na.c_2 aggregatedOnDevicePoseDetectionLogEventDescriptor =
      new na.c_2(
          "aggregatedOnDevicePoseDetectionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(46))));

  public static final na.c_2 aggregatedOnDeviceSegmentationLogEventDescriptor =
      new na.c_2(
          "aggregatedOnDeviceSegmentationLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(47))));

  public static final na.c_2 pipelineAccelerationInferenceEventsDescriptor =
      new na.c_2(
          "pipelineAccelerationInferenceEvents",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(69))));

  public static final na.c_2 remoteConfigLogEventDescriptor =
      new na.c_2(
          "remoteConfigLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(42))));

  public static final na.c_2 inputImageConstructionLogEventDescriptor =
      new na.c_2(
          "inputImageConstructionLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(50))));

  public static final na.c_2 leakedHandleEventDescriptor =
      new na.c_2(
          "leakedHandleEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(51))));

  public static final na.c_2 cameraSourceLogEventDescriptor =
      new na.c_2(
          "cameraSourceLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(52))));

  public static final na.c_2 imageLabelOptionalModuleLogEventDescriptor =
      new na.c_2(
          "imageLabelOptionalModuleLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(53))));

  public static final na.c_2 languageIdentificationOptionalModuleLogEventDescriptor =
      new na.c_2(
          "languageIdentificationOptionalModuleLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(54))));

  public static final na.c_2 faceDetectionOptionalModuleLogEventDescriptor =
      new na.c_2(
          "faceDetectionOptionalModuleLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(60))));

  public static final na.c_2 nlClassifierOptionalModuleLogEventDescriptor =
      new na.c_2(
          "nlClassifierOptionalModuleLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(55))));

  public static final na.c_2 nlClassifierClientLibraryLogEventDescriptor =
      new na.c_2(
          "nlClassifierClientLibraryLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(56))));

  public static final na.c_2 accelerationAllowlistLogEventDescriptor =
      new na.c_2(
          "accelerationAllowlistLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(57))));

  public static final na.c_2 toxicityDetectionCreateEventDescriptor =
      new na.c_2(
          "toxicityDetectionCreateEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(62))));

  public static final na.c_2 toxicityDetectionLoadEventDescriptor =
      new na.c_2(
          "toxicityDetectionLoadEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(63))));

  public static final na.c_2 toxicityDetectionInferenceEventDescriptor =
      new na.c_2(
          "toxicityDetectionInferenceEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(64))));

  public static final na.c_2 barcodeDetectionOptionalModuleLogEventDescriptor =
      new na.c_2(
          "barcodeDetectionOptionalModuleLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(65))));

  public static final na.c_2 customImageLabelOptionalModuleLogEventDescriptor =
      new na.c_2(
          "customImageLabelOptionalModuleLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(66))));

  public static final na.c_2 codeScannerScanApiEventDescriptor =
      new na.c_2(
          "codeScannerScanApiEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(67))));

  public static final na.c_2 codeScannerOptionalModuleEventDescriptor =
      new na.c_2(
          "codeScannerOptionalModuleEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(68))));

  public static final na.c_2 onDeviceExplicitContentCreateLogEventDescriptor =
      new na.c_2(
          "onDeviceExplicitContentCreateLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(70))));

  public static final na.c_2 onDeviceExplicitContentLoadLogEventDescriptor =
      new na.c_2(
          "onDeviceExplicitContentLoadLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(71))));

  public static final na.c_2 onDeviceExplicitContentInferenceLogEventDescriptor =
      new na.c_2(
          "onDeviceExplicitContentInferenceLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(72))));

  public static final na.c_2 aggregatedOnDeviceExplicitContentLogEventDescriptor =
      new na.c_2(
          "aggregatedOnDeviceExplicitContentLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(73))));

  public static final na.c_2 onDeviceSelfieFaceCreateLogEventDescriptor =
      new na.c_2(
          "onDeviceSelfieFaceCreateLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(74))));

  public static final na.c_2 onDeviceSelfieFaceLoadLogEventDescriptor =
      new na.c_2(
          "onDeviceSelfieFaceLoadLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(75))));

  public static final na.c_2 onDeviceSelfieFaceLogEventDescriptor =
      new na.c_2(
          "onDeviceSelfieFaceLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(76))));

  public static final na.c_2 aggregatedOnDeviceSelfieFaceLogEventDescriptor =
      new na.c_2(
          "aggregatedOnDeviceSelfieFaceLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(77))));

  public static final na.c_2 smartReplyOptionalModuleLogEventDescriptor =
      new na.c_2(
          "smartReplyOptionalModuleLogEvent",
          org.tensorflow.lite.a_2.i(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(78))));

  /**
   * Writes one entry for each of the 76 descriptors, in declaration order rather than by tag
   * number, so tag 37 is written third and tag 3 fifth. Only six entries take data from the event:
   * systemInfo, eventName, clientType and the three face-detection fields. Every other descriptor
   * is written with null on every call, whatever the event holds. An IOException from any call
   * ends the method with the earlier entries already passed to the encoder; nothing here undoes
   * them.
   */
  @Override
  public void a(Object obj, Object obj2) throws IOException {
    // The first argument must be a MetricsEvent, or this cast throws ClassCastException. Null
    // passes the cast but then throws NullPointerException when systemInfo is read below, before
    // the first write.
    MetricsEvent value = (MetricsEvent) obj;
    // A second argument of any other type also throws ClassCastException here, again before
    // anything is written.
    na.e_2 objectEncoder = (na.e_2) obj2;
    objectEncoder.a(systemInfoDescriptor, value.systemInfo);
    // eventName and clientType come straight from the event; a null in either is passed on to the
    // encoder unchanged.
    objectEncoder.a(eventNameDescriptor, value.eventName);
    // If a is overloaded, the (Object) cast keeps a bare null from binding to a different
    // parameter type or being rejected as ambiguous. isThickClient is always written as null, even
    // though it sits between two fields that are read from the event.
    objectEncoder.a(isThickClientDescriptor, (Object) null);
    objectEncoder.a(clientTypeDescriptor, value.clientType);
    objectEncoder.a(modelDownloadLogEventDescriptor, (Object) null);
    objectEncoder.a(customModelLoadLogEventDescriptor, (Object) null);
    objectEncoder.a(customModelInferenceLogEventDescriptor, (Object) null);
    objectEncoder.a(customModelCreateLogEventDescriptor, (Object) null);
    // The two on-device face events are the only per-feature fields read from the event; the text,
    // barcode and other feature events around them are always written as null.
    objectEncoder.a(onDeviceFaceDetectionLogEventDescriptor, value.onDeviceFaceDetectionLogEvent);
    objectEncoder.a(onDeviceFaceLoadLogEventDescriptor, value.onDeviceFaceLoadLogEvent);
    objectEncoder.a(onDeviceTextDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceTextDetectionLoadLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceBarcodeDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceBarcodeLoadLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceImageLabelCreateLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceImageLabelLoadLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceImageLabelDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceObjectCreateLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceObjectLoadLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceObjectInferenceLogEventDescriptor, (Object) null);
    objectEncoder.a(onDevicePoseDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceSegmentationLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceSmartReplyLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceLanguageIdentificationLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceTranslationLogEventDescriptor, (Object) null);
    objectEncoder.a(cloudFaceDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(cloudCropHintDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(cloudDocumentTextDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(cloudImagePropertiesDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(cloudImageLabelDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(cloudLandmarkDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(cloudLogoDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(cloudSafeSearchDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(cloudTextDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(cloudWebSearchDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(automlImageLabelingCreateLogEventDescriptor, (Object) null);
    objectEncoder.a(automlImageLabelingLoadLogEventDescriptor, (Object) null);
    objectEncoder.a(automlImageLabelingInferenceLogEventDescriptor, (Object) null);
    objectEncoder.a(isModelDownloadedLogEventDescriptor, (Object) null);
    objectEncoder.a(deleteModelLogEventDescriptor, (Object) null);
    objectEncoder.a(aggregatedAutomlImageLabelingInferenceLogEventDescriptor, (Object) null);
    objectEncoder.a(aggregatedCustomModelInferenceLogEventDescriptor, (Object) null);
    // The only aggregated field taken from the event; every other aggregated descriptor, before
    // and after it, is written as null.
    objectEncoder.a(aggregatedOnDeviceFaceDetectionLogEventDescriptor, value.aggregatedOnDeviceFaceDetectionLogEvent);
    objectEncoder.a(aggregatedOnDeviceBarcodeDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(aggregatedOnDeviceImageLabelDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(aggregatedOnDeviceObjectInferenceLogEventDescriptor, (Object) null);
    objectEncoder.a(aggregatedOnDeviceTextDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(aggregatedOnDevicePoseDetectionLogEventDescriptor, (Object) null);
    objectEncoder.a(aggregatedOnDeviceSegmentationLogEventDescriptor, (Object) null);
    // This descriptor carries tag 69 but is written between tags 47 and 42, because the calls
    // follow declaration order, not tag order.
    objectEncoder.a(pipelineAccelerationInferenceEventsDescriptor, (Object) null);
    objectEncoder.a(remoteConfigLogEventDescriptor, (Object) null);
    objectEncoder.a(inputImageConstructionLogEventDescriptor, (Object) null);
    objectEncoder.a(leakedHandleEventDescriptor, (Object) null);
    objectEncoder.a(cameraSourceLogEventDescriptor, (Object) null);
    objectEncoder.a(imageLabelOptionalModuleLogEventDescriptor, (Object) null);
    objectEncoder.a(languageIdentificationOptionalModuleLogEventDescriptor, (Object) null);
    objectEncoder.a(faceDetectionOptionalModuleLogEventDescriptor, (Object) null);
    objectEncoder.a(nlClassifierOptionalModuleLogEventDescriptor, (Object) null);
    objectEncoder.a(nlClassifierClientLibraryLogEventDescriptor, (Object) null);
    objectEncoder.a(accelerationAllowlistLogEventDescriptor, (Object) null);
    objectEncoder.a(toxicityDetectionCreateEventDescriptor, (Object) null);
    objectEncoder.a(toxicityDetectionLoadEventDescriptor, (Object) null);
    objectEncoder.a(toxicityDetectionInferenceEventDescriptor, (Object) null);
    objectEncoder.a(barcodeDetectionOptionalModuleLogEventDescriptor, (Object) null);
    objectEncoder.a(customImageLabelOptionalModuleLogEventDescriptor, (Object) null);
    objectEncoder.a(codeScannerScanApiEventDescriptor, (Object) null);
    objectEncoder.a(codeScannerOptionalModuleEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceExplicitContentCreateLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceExplicitContentLoadLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceExplicitContentInferenceLogEventDescriptor, (Object) null);
    objectEncoder.a(aggregatedOnDeviceExplicitContentLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceSelfieFaceCreateLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceSelfieFaceLoadLogEventDescriptor, (Object) null);
    objectEncoder.a(onDeviceSelfieFaceLogEventDescriptor, (Object) null);
    objectEncoder.a(aggregatedOnDeviceSelfieFaceLogEventDescriptor, (Object) null);
    objectEncoder.a(smartReplyOptionalModuleLogEventDescriptor, (Object) null);
  }
}
