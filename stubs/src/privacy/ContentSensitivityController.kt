// Stand-in for the Flutter embedding's SensitiveContentMethodHandler (not served on Maven Central).
package privacy

interface ContentSensitivityController {
    fun getContentSensitivity(): Int
    fun setContentSensitivity(sensitivity: Int)
}
