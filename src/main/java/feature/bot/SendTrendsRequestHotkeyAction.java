package feature.bot;

import feature.bot.nlp.SearchRequest;

import jutils.async.Callback;

import org.json.JSONObject;

/**
 * Developer hotkey that asks the NLP service for the trends of the text typed in.
 */
public class SendTrendsRequestHotkeyAction extends SendNLPRequestHotkeyAction {

    public SendTrendsRequestHotkeyAction(String key) {
        super(key);
    }

    @Override
    public String getCommandName() {
        return "Trends";
    }

    @Override
    protected void run(String query) {
        sendRequest(query, forJson(new TrendsRequestCallback(this)));
    }

    /** A search request of no guess type, which asks for trends. */
    @Override
    protected void sendRequest(String query, Callback<JSONObject> callback) {
        send(new SearchRequest(null, query, null, null, null, null, null, null, null), callback);
    }
}
