/*
 * Defines the per-type operations for lite messages: parsing, merging, equality, initialization
 * checks, sizing and writing.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema {
    void makeImmutable(Object obj);

    void mergeFrom(Object obj, MessageReader reader, ExtensionRegistry extensionRegistry) throws IOException;

    boolean equalsMessages(LiteMessage instance1, LiteMessage instance2);

    boolean isInitialized(Object obj);

    void merge(Object obj, Object obj2);

    int getSerializedSize(LiteMessage message);

    /**
     * Differs from getSerializedSize in its name only, which suggests it skips any cached size.
     */
    int getSerializedSizeNoCache(LiteMessage message);

    void writeTo(Object message, MessageWriter writer);

    LiteMessage getDefaultInstance();
}
