package feature.bot;

import feature.bot.nlp.NlpRequestItem;
import feature.bot.ui.BotMessageContext;
import feature.bot.ui.DefaultTestRunner;

import java.util.ArrayList;
import java.util.List;

import jutils.async.Callback;

import org.json.JSONObject;

/**
 * Hotkey action that sends query text to the language service. When the text starts with a known
 * order-setting question name and a colon, it strips that prefix and marks the request as an
 * answer to that question of the acc_dist dialog. The request goes through a fresh ResponseSink
 * whose engine supplier yields a DefaultTestRunner.
 */
public class SendDialogNLPRequestHotkeyAction extends SendNLPRequestHotkeyAction {
    public SendDialogNLPRequestHotkeyAction(String actionCommand) {
        super(actionCommand);
    }

    @Override
    protected void sendRequest(String queryText, Callback<JSONObject> rq) {
        String dialogName = null;

        List<String> dialogNames = new ArrayList<String>();
        dialogNames.add("incrementSize");
        dialogNames.add("intervalBetweenOrders");
        dialogNames.add("waitForFill");
        dialogNames.add("catchUp");
        dialogNames.add("randomizeTime20");
        dialogNames.add("randomizeSize55");
        dialogNames.add("orderType");
        dialogNames.add("TIF");
        dialogNames.add("displaySize");

        dialogNames.add("price");
        dialogNames.add("triggerPrice");
        dialogNames.add("stopPrice");
        dialogNames.add("trailAmount");

        dialogNames.add("startTime");
        dialogNames.add("endTime");

        dialogNames.add("side");
        dialogNames.add("size");

        // Only the first colon after the name is removed: startTime:10:30 gives dialog_question
        // startTime and query 10:30. Later names are then tested on the remainder, so
        // side:size:100 ends as size with query 100.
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
            parent.setParam("dialog", "acc_dist");
            parent.setParam("dialog_question", dialogName);
        }

        ResponseSink sink = new ResponseSink();
        sink.setEngineSupplier(SendDialogNLPRequestHotkeyAction::createContext);
        sink.handleNlpRequest(parent, rq);
    }

    private static BotMessageContext createContext() {
        return new DefaultTestRunner();
    }
}
