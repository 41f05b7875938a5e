package feature.bot;

import feature.bot.nlp.FaqRequest;

import jutils.async.Callback;

import org.json.JSONObject;

/**
 * Developer hotkey that asks the NLP service for the content of the FAQ article whose id is typed
 * in, as plain text.
 */
public class SendFAQContentRequestHotkeyAction extends SendNLPRequestHotkeyAction {

    public SendFAQContentRequestHotkeyAction(String key) {
        super(key);
    }

    @Override
    public String getCommandName() {
        return "FAQ";
    }

    @Override
    protected void run(String articleId) {
        sendRequest(articleId, forJson(new FaqContentCallback(this)));
    }

    @Override
    protected void sendRequest(String articleId, Callback<JSONObject> callback) {
        send(new FaqRequest(articleId, FaqRequest.PLAINTEXT_TAG, null), callback);
    }
}
