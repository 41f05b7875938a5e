package jutils;

import org.json.JSONObject;

/** Reads optional values out of a JSON object. */
public final class LocationList {

  private LocationList() {
  }

  /** The value under key, or an empty string when the key is absent or null. */
  public static Object get(JSONObject json, String key) {
    Object value = json == null ? null : json.opt(key);
    return value == null || value == JSONObject.NULL ? "" : value;
  }
}
