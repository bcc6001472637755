// Stand-in for CameraX StreamSharing's virtual camera control (internal): what a still-capture request goes through.
package impl

class CaptureRequestBundle(@JvmField val pipelineHolder: Any?)
