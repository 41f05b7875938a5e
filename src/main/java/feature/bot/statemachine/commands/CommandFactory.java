package feature.bot.statemachine.commands;

import feature.bot.BotClient;
import feature.bot.NlpRequestSender;
import feature.bot.SendNLPRequestHotkeyAction;
import feature.bot.nlp.FeedbackRequest;
import feature.bot.nlp.NlpRequestItem;
import feature.bot.nlp.VoiceRequest;

import jutils.async.Callback;
import jutils.async.ResultCallback;

import org.json.JSONObject;

/**
 * Turns the bot's commands into requests to the language service and sends them through the
 * session's service, marked with the kind of client they come from. Until the session has a
 * service, requests fail at once.
 */
public class CommandFactory implements BotClient {
    private int clientType;
    private int flags;
    private int limit;

    @Override
    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    @Override
    public int getClientType() {
        return clientType;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public void addFlags(int moreFlags) {
        flags |= moreFlags;
    }

    @Override
    public void handleNlpRequest(NlpRequestItem request, Callback<JSONObject> callback) {
        NlpRequestSender sender = SendNLPRequestHotkeyAction.getSender();
        if (sender == null) {
            callback.onFailure(new IllegalStateException("No language service for '" + request + "'"));
            return;
        }
        prepare(request);
        sender.handleNlpRequest(request, callback);
    }

    @Override
    public void handleVoiceRequest(VoiceRequest request, ResultCallback<JSONObject> callback) {
        NlpRequestSender sender = SendNLPRequestHotkeyAction.getSender();
        if (sender == null) {
            callback.onFailure(new IllegalStateException("No language service for the voice request"));
            return;
        }
        sender.handleVoiceRequest(request, callback);
    }

    @Override
    public void sendFeedback(FeedbackRequest request) {
        NlpRequestSender sender = SendNLPRequestHotkeyAction.getSender();
        if (sender != null) {
            request.addFlags(flags);
            sender.sendFeedback(request);
        }
    }

    /** Adds this client's flags, type and result limit to the request. */
    private void prepare(NlpRequestItem request) {
        request.addFlags(flags);
        request.setParam("client_type", clientType);
        if (limit > 0) {
            request.setActionLimit(limit);
        }
    }
}
