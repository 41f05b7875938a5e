package feature.bot.statemachine;

import java.util.ArrayList;
import java.util.List;

import jutils.async.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the reply of voice recognition for a bot session: the cleansed phrases, found under
 * "query_result" or at the top of the reply, go to the callback as a list; a reply without them
 * gives an empty list.
 */
class AwayConnectionListener implements Callback<JSONObject> {
    private final BotManager manager;
    private final Callback<List<String>> callback;

    AwayConnectionListener(BotManager manager, Callback<List<String>> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        callback.onSuccess(cleansed(result));
    }

    @Override
    public void onFailure(Throwable error) {
        manager.logProcessError("voice recognition", error.getMessage());
        callback.onFailure(error);
    }

    private static List<String> cleansed(JSONObject reply) {
        List<String> phrases = new ArrayList<>();
        if (reply == null) {
            return phrases;
        }
        JSONObject result = reply.optJSONObject("query_result");
        JSONArray list = (result != null ? result : reply).optJSONArray("cleansed");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                String phrase = list.optString(i, null);
                if (phrase != null) {
                    phrases.add(phrase);
                }
            }
        }
        return phrases;
    }
}
