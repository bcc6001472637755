/*
 * Turns a MetricsEvent into a sequence of calls on an na.ObjectEncoderContext, one call for each
 * of 76 named field descriptors. Each descriptor is built once at class load from a name string
 * and tag metadata. The tag number goes into a ProtoTagImpl, which is placed in a one-entry map
 * under ProtoTag.class and passed through unmodifiableCopy. No two descriptors share a number. The
 * encode method a visits every descriptor in declaration order. It hands the context six values
 * read from the event (systemInfo, eventName, clientType and three face-detection events) and null
 * for the other seventy.
 */
package app.telemetry;

import java.io.IOException;
import maps.MapUtils;

/**
 * Has no instance fields. Everything a reads is either a static final descriptor or comes in
 * through its two arguments, so encoding one event leaves nothing behind in the encoder for the
 * next call.
 */
public final class MetricsEventEncoder implements na.ObjectEncoder {

  /**
   * Shared encoder for callers. Static fields initialize in textual order, so this object exists
   * before any descriptor below is assigned. Constructor logic added later that reads a descriptor
   * would therefore see null.
   */
  public static final MetricsEventEncoder instance = new MetricsEventEncoder();

  /**
   * systemInfo has tag 1 and is the first field a writes. Every descriptor repeats this shape: the
   * field name as a string, plus the tag number wrapped in ProtoTagImpl inside a single-entry map
   * under ProtoTag.class. Changing a number changes only the metadata the context receives for
   * that name. It does not change where the field falls in the call order of a.
   */
  public static final na.FieldDescriptor systemInfoDescriptor =
      new na.FieldDescriptor(
          "systemInfo",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(1))));

  /**
   * eventName has tag 2 and is the second field written. Its value is read directly from the
   * event's eventName field.
   */
  public static final na.FieldDescriptor eventNameDescriptor =
      new na.FieldDescriptor(
          "eventName",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(2))));

  /**
   * isThickClient has tag 37 but is declared and written third, which shows that write order
   * follows declaration order, not tag order. a always passes null for it.
   */
  public static final na.FieldDescriptor isThickClientDescriptor =
      new na.FieldDescriptor(
          "isThickClient",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(37))));

  /**
   * clientType has tag 61 and is the fourth field written. It is one of the six descriptors that a
   * pairs with a real event field instead of null.
   */
  public static final na.FieldDescriptor clientTypeDescriptor =
      new na.FieldDescriptor(
          "clientType",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(61))));

  /**
   * The next four descriptors carry tags 3, 20, 4 and 29. Tags are fixed per descriptor, not
   * derived from position, so moving a declaration moves its number along with it. a passes null
   * for all four of these.
   */
  public static final na.FieldDescriptor modelDownloadLogEventDescriptor =
      new na.FieldDescriptor(
          "modelDownloadLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(3))));

  public static final na.FieldDescriptor customModelLoadLogEventDescriptor =
      new na.FieldDescriptor(
          "customModelLoadLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(20))));

  public static final na.FieldDescriptor customModelInferenceLogEventDescriptor =
      new na.FieldDescriptor(
          "customModelInferenceLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(4))));

  public static final na.FieldDescriptor customModelCreateLogEventDescriptor =
      new na.FieldDescriptor(
          "customModelCreateLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(29))));

  /**
   * onDeviceFaceDetectionLogEvent has tag 5. a pairs it with the event field of the same name, so
   * whatever that field holds, including null, reaches the context under this descriptor.
   */
  public static final na.FieldDescriptor onDeviceFaceDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceFaceDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(5))));

  /**
   * onDeviceFaceLoadLogEvent has tag 59 and is also filled from the event. It is the second
   * face-related descriptor in a row to carry a real value.
   */
  public static final na.FieldDescriptor onDeviceFaceLoadLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceFaceLoadLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(59))));

  public static final na.FieldDescriptor onDeviceTextDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceTextDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(6))));

  /**
   * onDeviceTextDetectionLoadLogEvent has tag 79, the highest number in the class. Its neighbours
   * above use 6 and below use 7.
   */
  public static final na.FieldDescriptor onDeviceTextDetectionLoadLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceTextDetectionLoadLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(79))));

  public static final na.FieldDescriptor onDeviceBarcodeDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceBarcodeDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(7))));

  public static final na.FieldDescriptor onDeviceBarcodeLoadLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceBarcodeLoadLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(58))));

  public static final na.FieldDescriptor onDeviceImageLabelCreateLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceImageLabelCreateLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(48))));

  public static final na.FieldDescriptor onDeviceImageLabelLoadLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceImageLabelLoadLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(49))));

  /**
   * onDeviceImageLabelDetectionLogEvent has tag 18, placed after the create and load descriptors
   * (48 and 49) even though its number is lower than theirs.
   */
  public static final na.FieldDescriptor onDeviceImageLabelDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceImageLabelDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(18))));

  public static final na.FieldDescriptor onDeviceObjectCreateLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceObjectCreateLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(26))));

  public static final na.FieldDescriptor onDeviceObjectLoadLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceObjectLoadLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(27))));

  public static final na.FieldDescriptor onDeviceObjectInferenceLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceObjectInferenceLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(28))));

  public static final na.FieldDescriptor onDevicePoseDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "onDevicePoseDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(44))));

  public static final na.FieldDescriptor onDeviceSegmentationLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceSegmentationLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(45))));

  /**
   * The smart reply, language identification and translation descriptors take tags 19, 21 and 22.
   * Tag 20 belongs to customModelLoadLogEvent further up.
   */
  public static final na.FieldDescriptor onDeviceSmartReplyLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceSmartReplyLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(19))));

  public static final na.FieldDescriptor onDeviceLanguageIdentificationLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceLanguageIdentificationLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(21))));

  public static final na.FieldDescriptor onDeviceTranslationLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceTranslationLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(22))));

  /**
   * The ten cloud descriptors, from cloudFaceDetection through cloudWebSearchDetection, use
   * consecutive tags 8 through 17 in declaration order. a passes null for every one of them.
   */
  public static final na.FieldDescriptor cloudFaceDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "cloudFaceDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(8))));

  public static final na.FieldDescriptor cloudCropHintDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "cloudCropHintDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(9))));

  public static final na.FieldDescriptor cloudDocumentTextDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "cloudDocumentTextDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(10))));

  public static final na.FieldDescriptor cloudImagePropertiesDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "cloudImagePropertiesDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(11))));

  public static final na.FieldDescriptor cloudImageLabelDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "cloudImageLabelDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(12))));

  public static final na.FieldDescriptor cloudLandmarkDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "cloudLandmarkDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(13))));

  public static final na.FieldDescriptor cloudLogoDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "cloudLogoDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(14))));

  public static final na.FieldDescriptor cloudSafeSearchDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "cloudSafeSearchDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(15))));

  public static final na.FieldDescriptor cloudTextDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "cloudTextDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(16))));

  public static final na.FieldDescriptor cloudWebSearchDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "cloudWebSearchDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(17))));

  /**
   * The three automlImageLabeling descriptors take tags 23, 24 and 25, for create, load and
   * inference in that order.
   */
  public static final na.FieldDescriptor automlImageLabelingCreateLogEventDescriptor =
      new na.FieldDescriptor(
          "automlImageLabelingCreateLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(23))));

  public static final na.FieldDescriptor automlImageLabelingLoadLogEventDescriptor =
      new na.FieldDescriptor(
          "automlImageLabelingLoadLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(24))));

  public static final na.FieldDescriptor automlImageLabelingInferenceLogEventDescriptor =
      new na.FieldDescriptor(
          "automlImageLabelingInferenceLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(25))));

  /**
   * isModelDownloadedLogEvent and deleteModelLogEvent take tags 39 and 40. No descriptor in this
   * class uses tag 38.
   */
  public static final na.FieldDescriptor isModelDownloadedLogEventDescriptor =
      new na.FieldDescriptor(
          "isModelDownloadedLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(39))));

  public static final na.FieldDescriptor deleteModelLogEventDescriptor =
      new na.FieldDescriptor(
          "deleteModelLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(40))));

  /**
   * The seven aggregated descriptors from here through aggregatedOnDeviceTextDetection use
   * consecutive tags 30 to 36. Only one of them receives an event value in a.
   */
  public static final na.FieldDescriptor aggregatedAutomlImageLabelingInferenceLogEventDescriptor =
      new na.FieldDescriptor(
          "aggregatedAutomlImageLabelingInferenceLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(30))));

  public static final na.FieldDescriptor aggregatedCustomModelInferenceLogEventDescriptor =
      new na.FieldDescriptor(
          "aggregatedCustomModelInferenceLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(31))));

  /**
   * aggregatedOnDeviceFaceDetectionLogEvent has tag 32. It is the only aggregated descriptor that
   * a fills from the event; every other aggregated one is written as null.
   */
  public static final na.FieldDescriptor aggregatedOnDeviceFaceDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "aggregatedOnDeviceFaceDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(32))));

  public static final na.FieldDescriptor aggregatedOnDeviceBarcodeDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "aggregatedOnDeviceBarcodeDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(33))));

  public static final na.FieldDescriptor aggregatedOnDeviceImageLabelDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "aggregatedOnDeviceImageLabelDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(34))));

  public static final na.FieldDescriptor aggregatedOnDeviceObjectInferenceLogEventDescriptor =
      new na.FieldDescriptor(
          "aggregatedOnDeviceObjectInferenceLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(35))));

  public static final na.FieldDescriptor aggregatedOnDeviceTextDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "aggregatedOnDeviceTextDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(36))));

  /**
   * The aggregated pose detection and segmentation descriptors take 46 and 47. They follow their
   * non-aggregated counterparts, which are 44 and 45.
   */
  public static final na.FieldDescriptor aggregatedOnDevicePoseDetectionLogEventDescriptor =
      new na.FieldDescriptor(
          "aggregatedOnDevicePoseDetectionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(46))));

  public static final na.FieldDescriptor aggregatedOnDeviceSegmentationLogEventDescriptor =
      new na.FieldDescriptor(
          "aggregatedOnDeviceSegmentationLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(47))));

  /**
   * pipelineAccelerationInferenceEvents has tag 69, well outside the 40s and 50s of its
   * neighbours. Tags 41 and 43 are not assigned to any descriptor here.
   */
  public static final na.FieldDescriptor pipelineAccelerationInferenceEventsDescriptor =
      new na.FieldDescriptor(
          "pipelineAccelerationInferenceEvents",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(69))));

  /**
   * remoteConfigLogEvent has tag 42. From inputImageConstructionLogEvent onward, tags 50 to 54 run
   * in declaration order.
   */
  public static final na.FieldDescriptor remoteConfigLogEventDescriptor =
      new na.FieldDescriptor(
          "remoteConfigLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(42))));

  public static final na.FieldDescriptor inputImageConstructionLogEventDescriptor =
      new na.FieldDescriptor(
          "inputImageConstructionLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(50))));

  public static final na.FieldDescriptor leakedHandleEventDescriptor =
      new na.FieldDescriptor(
          "leakedHandleEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(51))));

  public static final na.FieldDescriptor cameraSourceLogEventDescriptor =
      new na.FieldDescriptor(
          "cameraSourceLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(52))));

  public static final na.FieldDescriptor imageLabelOptionalModuleLogEventDescriptor =
      new na.FieldDescriptor(
          "imageLabelOptionalModuleLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(53))));

  public static final na.FieldDescriptor languageIdentificationOptionalModuleLogEventDescriptor =
      new na.FieldDescriptor(
          "languageIdentificationOptionalModuleLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(54))));

  /**
   * faceDetectionOptionalModuleLogEvent has tag 60, which sits between tags 54 and 55 in
   * declaration order. Its position in the write sequence is still set by where it is declared.
   */
  public static final na.FieldDescriptor faceDetectionOptionalModuleLogEventDescriptor =
      new na.FieldDescriptor(
          "faceDetectionOptionalModuleLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(60))));

  public static final na.FieldDescriptor nlClassifierOptionalModuleLogEventDescriptor =
      new na.FieldDescriptor(
          "nlClassifierOptionalModuleLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(55))));

  public static final na.FieldDescriptor nlClassifierClientLibraryLogEventDescriptor =
      new na.FieldDescriptor(
          "nlClassifierClientLibraryLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(56))));

  public static final na.FieldDescriptor accelerationAllowlistLogEventDescriptor =
      new na.FieldDescriptor(
          "accelerationAllowlistLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(57))));

  /**
   * The three toxicity detection descriptors take tags 62, 63 and 64 for create, load and
   * inference.
   */
  public static final na.FieldDescriptor toxicityDetectionCreateEventDescriptor =
      new na.FieldDescriptor(
          "toxicityDetectionCreateEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(62))));

  public static final na.FieldDescriptor toxicityDetectionLoadEventDescriptor =
      new na.FieldDescriptor(
          "toxicityDetectionLoadEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(63))));

  public static final na.FieldDescriptor toxicityDetectionInferenceEventDescriptor =
      new na.FieldDescriptor(
          "toxicityDetectionInferenceEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(64))));

  public static final na.FieldDescriptor barcodeDetectionOptionalModuleLogEventDescriptor =
      new na.FieldDescriptor(
          "barcodeDetectionOptionalModuleLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(65))));

  public static final na.FieldDescriptor customImageLabelOptionalModuleLogEventDescriptor =
      new na.FieldDescriptor(
          "customImageLabelOptionalModuleLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(66))));

  /**
   * The code scanner descriptors take 67 and 68. Together with 65 and 66 just above, they continue
   * the run that resumes after 61 and 62 to 64.
   */
  public static final na.FieldDescriptor codeScannerScanApiEventDescriptor =
      new na.FieldDescriptor(
          "codeScannerScanApiEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(67))));

  public static final na.FieldDescriptor codeScannerOptionalModuleEventDescriptor =
      new na.FieldDescriptor(
          "codeScannerOptionalModuleEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(68))));

  /**
   * The four explicit content descriptors use 70 to 73 in order. The aggregated one comes last
   * with 73.
   */
  public static final na.FieldDescriptor onDeviceExplicitContentCreateLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceExplicitContentCreateLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(70))));

  public static final na.FieldDescriptor onDeviceExplicitContentLoadLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceExplicitContentLoadLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(71))));

  public static final na.FieldDescriptor onDeviceExplicitContentInferenceLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceExplicitContentInferenceLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(72))));

  public static final na.FieldDescriptor aggregatedOnDeviceExplicitContentLogEventDescriptor =
      new na.FieldDescriptor(
          "aggregatedOnDeviceExplicitContentLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(73))));

  /**
   * The four selfie face descriptors use 74 to 77 in declaration order, each written as null by a.
   */
  public static final na.FieldDescriptor onDeviceSelfieFaceCreateLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceSelfieFaceCreateLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(74))));

  public static final na.FieldDescriptor onDeviceSelfieFaceLoadLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceSelfieFaceLoadLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(75))));

  public static final na.FieldDescriptor onDeviceSelfieFaceLogEventDescriptor =
      new na.FieldDescriptor(
          "onDeviceSelfieFaceLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(76))));

  public static final na.FieldDescriptor aggregatedOnDeviceSelfieFaceLogEventDescriptor =
      new na.FieldDescriptor(
          "aggregatedOnDeviceSelfieFaceLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(77))));

  /**
   * smartReplyOptionalModuleLogEvent has tag 78. It is the last descriptor declared and therefore
   * the last one a writes.
   */
  public static final na.FieldDescriptor smartReplyOptionalModuleLogEventDescriptor =
      new na.FieldDescriptor(
          "smartReplyOptionalModuleLogEvent",
          org.tensorflow.lite.TfLiteHelpers.unmodifiableCopy(MapUtils.singleEntryMap(ProtoTag.class, new ProtoTagImpl(78))));

  /**
   * Casts both arguments before writing anything, so a wrong type for either one throws
   * ClassCastException with no descriptor sent. Each descriptor is then offered exactly once, in
   * the order of the calls below. The method returns nothing, so all output lives in whatever the
   * context does with these calls.
   */
  @Override
  public void a(Object event, Object context) throws IOException {
    // Casting null succeeds, so a null event is not rejected here. It fails with
    // NullPointerException when value.systemInfo is read as an argument of the first call.
    MetricsEvent value = (MetricsEvent) event;
    // A null context also passes this cast. It fails on the first invocation below, after that
    // call's arguments have been evaluated.
    na.ObjectEncoderContext encoderContext = (na.ObjectEncoderContext) context;
    // Calls run strictly one after another. If any call throws, including the IOException this
    // method declares, the remaining descriptors are never offered to the context.
    encoderContext.a(systemInfoDescriptor, value.systemInfo);
    encoderContext.a(eventNameDescriptor, value.eventName);
    // Passes a literal null rather than any event field. The descriptor is still handed to the
    // context in its turn, so the full sequence of 76 calls keeps its length.
    encoderContext.a(isThickClientDescriptor, (Object) null);
    // clientType is the third event value read, after systemInfo and eventName. It sits fourth in
    // the sequence because the isThickClient call comes between them.
    encoderContext.a(clientTypeDescriptor, value.clientType);
    // Starts a run of four null calls for the custom model descriptors, with tags 3, 20, 4 and 29.
    encoderContext.a(modelDownloadLogEventDescriptor, (Object) null);
    encoderContext.a(customModelLoadLogEventDescriptor, (Object) null);
    encoderContext.a(customModelInferenceLogEventDescriptor, (Object) null);
    encoderContext.a(customModelCreateLogEventDescriptor, (Object) null);
    // onDeviceFaceDetectionLogEvent and the next call are the only two adjacent calls that both
    // take event values. Their tags are 5 and 59.
    encoderContext.a(onDeviceFaceDetectionLogEventDescriptor, value.onDeviceFaceDetectionLogEvent);
    encoderContext.a(onDeviceFaceLoadLogEventDescriptor, value.onDeviceFaceLoadLogEvent);
    // From here through the aggregatedCustomModelInferenceLogEvent call, every descriptor is given
    // null. That covers the text, barcode, image label, object, pose, segmentation, language,
    // cloud, automl and model-management entries.
    encoderContext.a(onDeviceTextDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceTextDetectionLoadLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceBarcodeDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceBarcodeLoadLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceImageLabelCreateLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceImageLabelLoadLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceImageLabelDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceObjectCreateLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceObjectLoadLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceObjectInferenceLogEventDescriptor, (Object) null);
    encoderContext.a(onDevicePoseDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceSegmentationLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceSmartReplyLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceLanguageIdentificationLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceTranslationLogEventDescriptor, (Object) null);
    encoderContext.a(cloudFaceDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(cloudCropHintDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(cloudDocumentTextDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(cloudImagePropertiesDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(cloudImageLabelDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(cloudLandmarkDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(cloudLogoDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(cloudSafeSearchDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(cloudTextDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(cloudWebSearchDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(automlImageLabelingCreateLogEventDescriptor, (Object) null);
    encoderContext.a(automlImageLabelingLoadLogEventDescriptor, (Object) null);
    encoderContext.a(automlImageLabelingInferenceLogEventDescriptor, (Object) null);
    encoderContext.a(isModelDownloadedLogEventDescriptor, (Object) null);
    encoderContext.a(deleteModelLogEventDescriptor, (Object) null);
    encoderContext.a(aggregatedAutomlImageLabelingInferenceLogEventDescriptor, (Object) null);
    encoderContext.a(aggregatedCustomModelInferenceLogEventDescriptor, (Object) null);
    // The sixth and last event value passed, for tag 32. Every call after this one passes null.
    encoderContext.a(aggregatedOnDeviceFaceDetectionLogEventDescriptor, value.aggregatedOnDeviceFaceDetectionLogEvent);
    // The remaining aggregated descriptors in declaration order, tags 33 to 36 and then 46 and 47,
    // are all given null.
    encoderContext.a(aggregatedOnDeviceBarcodeDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(aggregatedOnDeviceImageLabelDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(aggregatedOnDeviceObjectInferenceLogEventDescriptor, (Object) null);
    encoderContext.a(aggregatedOnDeviceTextDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(aggregatedOnDevicePoseDetectionLogEventDescriptor, (Object) null);
    encoderContext.a(aggregatedOnDeviceSegmentationLogEventDescriptor, (Object) null);
    // Tag 69 is written here, between tags 47 and 42, because the calls follow declaration order
    // rather than sorted tag numbers.
    encoderContext.a(pipelineAccelerationInferenceEventsDescriptor, (Object) null);
    encoderContext.a(remoteConfigLogEventDescriptor, (Object) null);
    encoderContext.a(inputImageConstructionLogEventDescriptor, (Object) null);
    encoderContext.a(leakedHandleEventDescriptor, (Object) null);
    encoderContext.a(cameraSourceLogEventDescriptor, (Object) null);
    encoderContext.a(imageLabelOptionalModuleLogEventDescriptor, (Object) null);
    encoderContext.a(languageIdentificationOptionalModuleLogEventDescriptor, (Object) null);
    encoderContext.a(faceDetectionOptionalModuleLogEventDescriptor, (Object) null);
    encoderContext.a(nlClassifierOptionalModuleLogEventDescriptor, (Object) null);
    encoderContext.a(nlClassifierClientLibraryLogEventDescriptor, (Object) null);
    encoderContext.a(accelerationAllowlistLogEventDescriptor, (Object) null);
    // The toxicity, barcode module, custom image label module and code scanner calls write tags 62
    // through 68 in ascending order, all as null.
    encoderContext.a(toxicityDetectionCreateEventDescriptor, (Object) null);
    encoderContext.a(toxicityDetectionLoadEventDescriptor, (Object) null);
    encoderContext.a(toxicityDetectionInferenceEventDescriptor, (Object) null);
    encoderContext.a(barcodeDetectionOptionalModuleLogEventDescriptor, (Object) null);
    encoderContext.a(customImageLabelOptionalModuleLogEventDescriptor, (Object) null);
    encoderContext.a(codeScannerScanApiEventDescriptor, (Object) null);
    encoderContext.a(codeScannerOptionalModuleEventDescriptor, (Object) null);
    // The explicit content and selfie face calls write tags 70 through 77 in ascending order, all
    // as null.
    encoderContext.a(onDeviceExplicitContentCreateLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceExplicitContentLoadLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceExplicitContentInferenceLogEventDescriptor, (Object) null);
    encoderContext.a(aggregatedOnDeviceExplicitContentLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceSelfieFaceCreateLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceSelfieFaceLoadLogEventDescriptor, (Object) null);
    encoderContext.a(onDeviceSelfieFaceLogEventDescriptor, (Object) null);
    encoderContext.a(aggregatedOnDeviceSelfieFaceLogEventDescriptor, (Object) null);
    // The final call sends tag 78. Once it returns, every one of the 76 descriptors has been
    // offered to the context exactly once for this event.
    encoderContext.a(smartReplyOptionalModuleLogEventDescriptor, (Object) null);
  }
}
