package unnamed

/** The reflector's ServerInfo message: our client id, the nodes already connected and the codecs. */
class ServerInfo(val clientId: Int, val codecs: List<String>, val connectedNodes: List<String>)
