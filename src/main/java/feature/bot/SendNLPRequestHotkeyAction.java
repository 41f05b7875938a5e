package feature.bot;

import feature.bot.nlp.NlpRequestItem;

import java.awt.Component;

import javax.swing.JOptionPane;

import jclient.ClientContext;

import jutils.async.Callback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.json.h;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

import twslaunch.jutils.MessageOutput;

/**
 * Developer hotkey that sends the text typed in to the NLP service and shows the reply. Replies go
 * to the action's output, errors to its error output; both log by default. Subclasses send other
 * kinds of request for the typed text.
 */
public class SendNLPRequestHotkeyAction extends HotkeyAction {
    private static final Logger LOG = LogManager.getLogger(SendNLPRequestHotkeyAction.class);

    /** The service the developer actions send to; none until the bot sets one. */
    private static volatile NlpRequestSender s_sender;

    private MessageOutput output = text -> LOG.info(text);
    private MessageOutput errorOutput = text -> LOG.warn(text);

    public SendNLPRequestHotkeyAction(String key) {
        super(key, false);
    }

    /** The name the action's requests and replies are shown under. */
    public String getCommandName() {
        return "NLP";
    }

    public static void setSender(NlpRequestSender sender) {
        s_sender = sender;
    }

    public static NlpRequestSender getSender() {
        return s_sender;
    }

    public MessageOutput getOutput() {
        return output;
    }

    public void setOutput(MessageOutput output) {
        this.output = output;
    }

    public MessageOutput getErrorOutput() {
        return errorOutput;
    }

    public void setErrorOutput(MessageOutput errorOutput) {
        this.errorOutput = errorOutput;
    }

    /** Asks for the text to send and sends it; an empty or cancelled input sends nothing. */
    @Override
    public void execute(ClientContext ctx, Component source) throws ActionException {
        String query = JOptionPane.showInputDialog(source, getCommandName() + " request:");
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        run(query.trim());
    }

    /** Sends the text; the reply is shown by the action's callback. */
    protected void run(String query) {
        sendRequest(query, forJson(new NlpRequestCallback(this)));
    }

    /** Sends the text as a plain NLP request. */
    protected void sendRequest(String queryText, Callback<JSONObject> callback) {
        send(new NlpRequestItem(queryText), callback);
    }

    /** Sends the request to the NLP service; without one the callback fails at once. */
    protected void send(NlpRequestItem request, Callback<JSONObject> callback) {
        NlpRequestSender sender = s_sender;
        if (sender == null) {
            callback.onFailure(new IllegalStateException("No NLP service to send the " + getCommandName() + " request to"));
            return;
        }
        LOG.debug("{} request: {}", getCommandName(), request);
        sender.send(request, callback);
    }

    /** Adapts a callback of parsed objects to the service's replies. */
    protected static Callback<JSONObject> forJson(final Callback<h> callback) {
        return new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result == null || result instanceof h ? (h) result : new h(result.toMap()));
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        };
    }

    static MessageOutput responseOutput(SendNLPRequestHotkeyAction action) {
        return action.getOutput();
    }

    static MessageOutput errorOutput(SendNLPRequestHotkeyAction action) {
        return action.getErrorOutput();
    }
}
