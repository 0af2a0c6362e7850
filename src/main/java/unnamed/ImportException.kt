package unnamed

/** A bundle could not be imported; [reason] is the code sent back to the phone in the ack. */
class ImportException(val reason: String, message: String) : Exception(message)
