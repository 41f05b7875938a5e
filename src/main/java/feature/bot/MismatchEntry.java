package feature.bot;

import java.util.Objects;

import org.json.JSONObject;

/**
 * A value the reply to a test held under a key the expected reply does not check: the value, the
 * input of the test, and the reply object the key sits in. Entries with the same value and input
 * are equal.
 */
final class MismatchEntry {
    private final String value;
    private final String input;
    private final JSONObject json;

    MismatchEntry(String value, String input, JSONObject json) {
        this.value = value;
        this.input = input;
        this.json = json;
    }

    static String getValue(MismatchEntry entry) {
        return entry.value;
    }

    static String getInput(MismatchEntry entry) {
        return entry.input;
    }

    static JSONObject getJson(MismatchEntry entry) {
        return entry.json;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MismatchEntry)) {
            return false;
        }
        MismatchEntry that = (MismatchEntry) other;
        return Objects.equals(value, that.value) && Objects.equals(input, that.input);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, input);
    }
}
