package feature.bot;

import feature.bot.nlp.NlpRequestItem;

import java.util.ArrayList;
import java.util.List;

import jutils.async.Callback;

import org.json.h;

/**
 * Developer hotkey that sends a batch of NLP requests: the queries typed in, separated by ';', are
 * sent one after another in turn until the set number of replies arrived.
 */
public class SendNLPBatchRequestHotkeyAction extends SendNLPRequestHotkeyAction {
    public static final int DEFAULT_ATTEMPTS = 10;

    private int attempts = DEFAULT_ATTEMPTS;

    public SendNLPBatchRequestHotkeyAction(String key) {
        super(key);
    }

    @Override
    public String getCommandName() {
        return "NLP Batch";
    }

    /** How many requests a batch sends. */
    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    @Override
    protected void run(String text) {
        List<String> queries = new ArrayList<>();
        for (String query : text.split(";")) {
            if (!query.trim().isEmpty()) {
                queries.add(query.trim());
            }
        }
        if (queries.isEmpty() || attempts <= 0) {
            return;
        }
        String[] batch = queries.toArray(new String[0]);
        // The first query goes out here; the callback sends the others as replies arrive.
        sendQuery(batch[0], new NlpBatchCallback(this, attempts, batch));
    }

    /** Sends one query of the batch. */
    void sendQuery(String query, Callback<h> callback) {
        send(new NlpRequestItem(query), forJson(callback));
    }
}
