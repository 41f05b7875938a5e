/*
 * Base writer pair: writeNamed carries an extra string key, writeIndexed does not.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.json.JsonEncoding;

public interface JsonFieldWriter<T extends Object> {

	void writeNamed(JsonEncoding w, int field, String key, T value);
	void writeIndexed(JsonEncoding w, int field, T value);

}
