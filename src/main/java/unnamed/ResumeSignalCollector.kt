/*
 * Sets the active profile's setQNetworkEnabled flag to the given value through the profile
 * manager's updateActiveProfile.
 */
package unnamed

class ResumeSignalCollector(
    val state: StateHolder,
    val enabled: Boolean,
) {
    suspend operator fun invoke() {
        state.profileManager.updateActiveProfile {
            setQNetworkEnabled(enabled)
        }
    }
}
