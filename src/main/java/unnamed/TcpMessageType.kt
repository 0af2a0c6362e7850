/*
 * Maps reflector TCP frame type numbers to enum entries and back. byCode turns a number read by
 * readMessageType into an entry, whose ordinal then selects the handler.
 */
package unnamed

/**
 * SvxReflector TCP message types in the order the client dispatches them (handleTcpMessage
 * switches on the ordinal); [code] is the uint16 type at the start of each frame body.
 */
enum class TcpMessageType(@JvmField val code: Int) {
    /**
     * The order carries meaning: inserting or reordering entries shifts the ordinals the dispatch
     * switches on.
     */
    Heartbeat(1),
    ProtoVer(5),
    ProtoVerDowngrade(6),
    AuthChallenge(10),
    AuthResponse(11),
    AuthOk(12),
    Error(13),
    StartEncryptionRequest(14),
    StartEncryption(15),
    ClientCsrRequest(16),
    ClientCsr(17),
    ClientCert(18),
    CAInfo(19),
    CABundleRequest(20),
    CABundle(21),
    ServerInfo(100),
    NodeJoined(102),
    NodeLeft(103),
    TalkerStart(104),
    TalkerStop(105),
    SelectTG(106),
    TgMonitor(107),
    StartUdpEncryption(114);

    companion object {
        /**
         * Looking up an unknown code returns null; the codes are unique, so associateBy loses no
         * entry.
         */
        @JvmField
        val byCode: Map<Int, TcpMessageType> = entries.associateBy { it.code }
    }
}

/** ReflectorConnector.kt names the same enum MessageType. */
typealias MessageType = TcpMessageType

/** The uint16 message type at [offset] of a frame body. */
fun readMessageType(offset: Int, msg: ByteArray): Int = Bytes.readUShort(offset, msg)
