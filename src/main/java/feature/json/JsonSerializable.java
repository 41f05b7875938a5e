package feature.json;

import org.json.JSONObject;

/**
 * Something that writes itself as a JSON object.
 */
public interface JsonSerializable {

    JSONObject toJson();
}
