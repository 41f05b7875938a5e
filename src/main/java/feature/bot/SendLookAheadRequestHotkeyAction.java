package feature.bot;

import feature.bot.nlp.SearchRequest;

import java.util.concurrent.atomic.AtomicLong;

import jutils.async.Callback;

import org.json.JSONObject;

import twslaunch.jutils.MessageOutput;

/**
 * Developer hotkey that asks the NLP service for the questions it guesses from the text typed in
 * so far, and shows them with the time the reply took.
 */
public class SendLookAheadRequestHotkeyAction extends SendNLPRequestHotkeyAction {
    /** When the last request went out; replies measure their time from it. */
    private final AtomicLong startTime = new AtomicLong();
    private MessageOutput questionOutput;
    private MessageOutput timingOutput;

    public SendLookAheadRequestHotkeyAction(String key) {
        super(key);
    }

    @Override
    public String getCommandName() {
        return "LookAhead";
    }

    /** Where the guessed questions go; the action's output unless set. */
    public void setQuestionOutput(MessageOutput questionOutput) {
        this.questionOutput = questionOutput;
    }

    /** Where the time a reply took goes; the action's output unless set. */
    public void setTimingOutput(MessageOutput timingOutput) {
        this.timingOutput = timingOutput;
    }

    @Override
    protected void run(String query) {
        startTime.set(System.currentTimeMillis());
        sendRequest(query, forJson(new LookAheadCallback(this, startTime)));
    }

    /** A search request of the guess type, which asks for the guessed questions. */
    @Override
    protected void sendRequest(String query, Callback<JSONObject> callback) {
        send(new SearchRequest("GS", query, null, null, null, null, null, null, null), callback);
    }

    static MessageOutput questionOutput(SendLookAheadRequestHotkeyAction action) {
        return action.questionOutput != null ? action.questionOutput : action.getOutput();
    }

    static MessageOutput timingOutput(SendLookAheadRequestHotkeyAction action) {
        return action.timingOutput != null ? action.timingOutput : action.getOutput();
    }
}
