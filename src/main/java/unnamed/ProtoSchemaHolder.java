/*
 * Builds, once at class load, map-entry metadata for a string key and a message value whose
 * default is the ProtoMessage default instance.
 */
package unnamed;

public abstract class ProtoSchemaHolder {

  public static final MapEntryMetadata STRING_MESSAGE_SCHEMA;

  static {
    StringFieldType stringWire = FieldType.STRING;
    MessageFieldType messageWire = FieldType.MESSAGE;
    ProtoMessage messageList = ProtoMessage.defaultInstance();
    STRING_MESSAGE_SCHEMA = new MapEntryMetadata(stringWire, messageWire, messageList);
  }
}
