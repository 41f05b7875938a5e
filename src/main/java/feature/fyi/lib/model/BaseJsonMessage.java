package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonBooleanKey;
import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonEncoding;
import feature.fyi.lib.json.JsonIntKey;
import feature.fyi.lib.json.JsonKey;
import feature.fyi.lib.json.JsonListKey;
import feature.fyi.lib.json.JsonLongKey;
import feature.fyi.lib.json.JsonScalarKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the notification messages built from a FIX type number: the type is looked up by its
 * number, a received record is taken in field by field, and the keys a message needs tell
 * whether it is complete.
 */
public abstract class BaseJsonMessage extends JsonEncoder implements JsonEncodable {

  /** The version every message is written with. */
  private static final int VERSION = 1;

  /** An empty message of the type with the given FIX number. */
  protected BaseJsonMessage(int messageType) {
    super(typeOf(messageType), VERSION);
  }

  /** A message of the type with the given FIX number, filled from a received record. */
  protected BaseJsonMessage(int messageType, org.json.h rec) {
    this(messageType);
    if (rec != null) {
      decode(rec);
    }
  }

  /** The keys the message must carry to be complete. */
  protected abstract JsonKey<?>[] getRequiredKeys();

  /**
   * Takes in a received payload. Lists are kept as they came, and each object in a list under one
   * of the message's keys is also handed to decodeField with that key, so a message can build its
   * items from them.
   */
  @Override
  public void decode(org.json.h payload) {
    super.decode(payload);
    JsonKey<?>[] keys = getRequiredKeys();
    for (int i = 0; keys != null && i < keys.length; i++) {
      Object list = keys[i] instanceof JsonListKey ? payload.opt(keys[i].getName()) : null;
      for (int j = 0; list instanceof org.json.JSONArray && j < ((org.json.JSONArray) list).length(); j++) {
        Object item = ((org.json.JSONArray) list).get(j);
        if (item instanceof org.json.JSONObject) {
          decodeField(keys[i], item instanceof org.json.h ? (org.json.h) item : new org.json.h(((org.json.JSONObject) item).toMap()));
        }
      }
    }
  }

  /** A list item handed in by decode leaves the list itself as it was stored. */
  @Override
  public void decodeField(feature.fyi.lib.json.JsonField field, org.json.h value) {
    if (!(field instanceof JsonListKey)) {
      super.decodeField(field, value);
    }
  }

  /** Whether every required key is set. */
  public boolean isValid() {
    for (JsonKey<?> key : getRequiredKeys()) {
      if (!key.isSet(this)) {
        return false;
      }
    }
    return true;
  }

  /** The subtype the message carries; NONE when it carries none. */
  public JsonEncoding getSubtypeValue() {
    return readSubtype();
  }

  /** Reads the subtype code stored under the subtype key as a subtype of this message's type. */
  protected JsonEncoding readSubtype() {
    JsonEncoding type = getMessageType();
    String code = CommunicationKeys.subtypeKey.get(this);
    return FYIMessageSubtypeEnum.decodeType(
        type instanceof FYIMessageTypeEnum ? (FYIMessageTypeEnum) type : null, code);
  }

  /** The value of a key in this message, converted to the key's type. */
  public <T> T getValue(JsonKey<T> key) {
    return key.get(this);
  }

  @Override
  public boolean hasField(JsonKey<?> key) {
    return key.isSet(this);
  }

  @Override
  public String encodeAsString(IJSONMessage.EncodeTypeValue encoding) {
    return toJsonObject(encoding).toString();
  }

  @Override
  public org.json.h encodeAsJson(IJSONMessage.EncodeTypeValue encoding) {
    return toJsonObject(encoding);
  }

  @Override
  public org.json.h toJson() {
    return getPayloadObject();
  }

  @Override
  public void putString(JsonScalarKey key, String value) {
    putValue(key, value);
  }

  @Override
  public void putInteger(JsonScalarKey key, Integer value) {
    putValue(key, value);
  }

  @Override
  public void putList(JsonListKey key, List<? extends JsonEncodable> value) {
    putValue(key, value == null ? null : new ArrayList<Object>(value));
  }

  @Override
  public void putCollection(JsonListKey key, Collection<? extends Object> values) {
    putValue(key, values == null ? null : new ArrayList<Object>(values));
  }

  @Override
  public void putBoolean(JsonBooleanKey key, boolean value) {
    putValue(key, value);
  }

  @Override
  public void putInt(JsonIntKey key, int value) {
    putValue(key, value);
  }

  @Override
  public void putLong(JsonLongKey key, long value) {
    putValue(key, value);
  }

  /** The type the message is built and sent under. */
  @Override
  public JsonEncoding getJsonBuilder() {
    return getMessageType();
  }

  private static JsonEncoding typeOf(int messageType) {
    FYIMessageTypeEnum type = FYIMessageType.fromFixValue(messageType);
    return type != null ? type : FYIMessageTypeEnum.NONE;
  }
}
