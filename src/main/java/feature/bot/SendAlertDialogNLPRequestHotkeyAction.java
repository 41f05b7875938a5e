/*
 * Hotkey action that sends query text to the language service. When the text starts with a known
 * alert question name and a colon, it strips that prefix and marks the request as an answer to
 * that question of the alert dialog. The request goes through a fresh ResponseSink whose engine
 * supplier yields a DefaultTestRunner.
 */
package feature.bot;

import feature.bot.nlp.NlpRequestItem;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.DefaultTestRunner;

import java.util.ArrayList;
import java.util.List;

import jutils.async.Callback;

import org.json.JSONObject;

public class SendAlertDialogNLPRequestHotkeyAction extends SendNLPRequestHotkeyAction {
    public SendAlertDialogNLPRequestHotkeyAction(String actionCommand) {
        super(actionCommand);
    }

    @Override
    protected void sendRequest(String queryText, Callback<JSONObject> rq) {
        String dialogName = null;

        List<String> dialogNames = new ArrayList<>();
        dialogNames.add("alertType");
        dialogNames.add("alertThreshold");
        dialogNames.add("alertTime");

        dialogNames.add("alertTicker");
        dialogNames.add("alertSecType");
        dialogNames.add("alertExchange");

        // Every name is checked against the current text, so after one prefix is removed later
        // names are tested on the remainder: alertType:alertTicker:X ends with dialog_question
        // alertTicker and query X.
        for (String d : dialogNames) {
            String t = d + ":";
            if (queryText.startsWith(t)) {
                dialogName = d;
                queryText = queryText.substring(d.length() + 1);
            }
        }

        NlpRequestItem parent = new NlpRequestItem(queryText);
        // Without a matched name the text is sent as typed, with no dialog parameters.
        if (dialogName != null) {
            parent.setParam("dialog", "alert");
            parent.setParam("dialog_question", dialogName);
        }

        ResponseSink sink = new ResponseSink();
        sink.setEngineSupplier(SendAlertDialogNLPRequestHotkeyAction::createContext);
        sink.handleNlpRequest(parent, rq);
    }

    private static BotMessageContext createContext() {
        return new DefaultTestRunner();
    }
}
