package unnamed

/** The radio the handset's keys drive, as ThirdPartyCallManager.radioMode holds it (J7). */
enum class RadioMode { SVX }
