package app.selderix.android.domain.model

/**
 * Where to run inference.
 */
enum class InferenceMode {
    /** Run inference in the cloud. */
    CLOUD,
    /** Run inference on the device. */
    LOCAL,
    /** Choose between local and cloud automatically. */
    AUTO,
}
