/*
 * Turns a value into a list of picked choices: each element of a JSON array, or one non-null
 * value, becomes a choice, and null gives an empty list. Objects supply a type and a value, while
 * other values become a value with no type.
 */
package feature.bot.nlp;

import feature.bot.BotException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class TypeSelectListParserImpl implements Parser<List<PickedChoice>> {

    @Override
    public List<PickedChoice> parse(Object value) throws BotException {
        List<PickedChoice> actions = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                actions.add(toAction(array.opt(i)));
            }
        } else if (value != null) {
            actions.add(toAction(value));
        }
        return actions;
    }

    /** {"type": ..., "value": ...}, or a bare value with no type. */
    private static PickedChoice toAction(Object node) throws BotException {
        if (node instanceof JSONObject) {
            JSONObject record = (JSONObject) node;
            // A record must have "value"; a missing "type" only leaves the choice's type null.
            if (!record.has("value")) {
                throw BotException.missingField("value");
            }
            return new PickedChoice(record.optString("type", null), record.optString("value", null));
        }
        // A null or JSON null array element fails here, so one empty slot rejects the whole list.
        if (node == null || node == JSONObject.NULL) {
            throw BotException.missingField("value");
        }
        return new PickedChoice(null, String.valueOf(node));
    }
}
