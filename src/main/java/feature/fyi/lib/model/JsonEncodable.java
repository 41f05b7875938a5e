/*
 * Contract for an object that holds JSON fields under typed keys. Callers put string, integer,
 * list, collection, boolean, int and long values, check a key with hasField, and render the whole
 * object either as a string or as an org.json.h object for a chosen EncodeTypeValue.
 * getJsonBuilder exposes the underlying JsonEncoding, and reset is part of the contract.
 */
package feature.fyi.lib.model;

import java.util.Collection;
import java.util.List;
import feature.fyi.lib.json.JsonBooleanKey;
import feature.fyi.lib.json.JsonEncoding;
import feature.fyi.lib.json.JsonIntKey;
import feature.fyi.lib.json.JsonKey;
import feature.fyi.lib.json.JsonListKey;
import feature.fyi.lib.json.JsonLongKey;
import feature.fyi.lib.json.JsonScalarKey;

public interface JsonEncodable {

    boolean hasField(JsonKey<?> key);
    String encodeAsString(IJSONMessage.EncodeTypeValue encoding);

    org.json.h encodeAsJson(IJSONMessage.EncodeTypeValue compact);

	org.json.h toJson();

    void putString(JsonScalarKey key, String value);
	
	void putInteger(JsonScalarKey key, Integer value);

	void putList(JsonListKey key, List<? extends JsonEncodable> value);

	void putCollection(JsonListKey key, Collection<? extends Object> values);

	void putBoolean(JsonBooleanKey key, boolean value);

	void putInt(JsonIntKey key, int value);

	void putLong(JsonLongKey key, long value);

	JsonEncoding getJsonBuilder();

	void reset();

}
