package jfix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings the server hands the session for the day (the presets): named texts such as the
 * addresses resources are downloaded from. Values not sent read as null.
 */
public class PresetStore {

    /** Name of the address the message link list is downloaded from. */
    public static final String MESSAGE_URLS_BASE_URL = "messageUrlsBaseUrl";
    /** Name of the address the language files are downloaded from. */
    public static final String LANGUAGE_JAR_BASE_URL = "languageJarBaseUrl";

    private final Map<String, String> values = new ConcurrentHashMap<>();

    /** Keeps the value under the name; null removes it. */
    public void set(String name, String value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    public String get(String name) {
        return values.get(name);
    }

    /** The base address of the message link list; null when the server sent none. */
    public String messageUrlsBaseUrl() {
        return get(MESSAGE_URLS_BASE_URL);
    }

    /** The base address of the language files; null when the server sent none. */
    public String languageJarBaseUrl() {
        return get(LANGUAGE_JAR_BASE_URL);
    }
}
