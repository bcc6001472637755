// Stand-ins for CameraX StreamSharing's still-capture pipeline (internal): the pipeline with its processor pair and
// the holder that keeps the current pipeline.
package capture

class CapturePipeline(@JvmField var processorPair: Pair<Any?, Any?>?)

class CapturePipelineHolder(@JvmField var pipeline: Any?)
