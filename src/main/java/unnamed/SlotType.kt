package unnamed

/** The three key slots of AppSettings (slotA, slotB, slotC); AppSettings.assignSlot switches on the ordinal. */
enum class SlotType { A, B, C }
