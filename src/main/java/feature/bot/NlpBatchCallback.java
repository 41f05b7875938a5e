/*
 * Drives a batch of NLP queries one at a time. Each success logs the response with its attempt
 * number, then sends the next query with this same callback, until maxAttempts responses have
 * arrived.
 */
package feature.bot;

import feature.fyi.lib.StringUtils;

import jutils.async.Callback;

class NlpBatchCallback implements Callback<org.json.h> {

    final SendNLPBatchRequestHotkeyAction action;
    int attempt;
    final int maxAttempts;
    final String[] queries;

    NlpBatchCallback(SendNLPBatchRequestHotkeyAction action, int maxAttempts, String[] queries)
    {
        this.action = action;
        this.maxAttempts = maxAttempts;
        this.queries = queries;
        this.attempt = 0;
    }

    @Override
    public void onSuccess(org.json.h response) {
        String text = StringUtils.toLogText(response.toString());
        String message = String.format("%s %s Resonse: %s", this.action.getCommandName(), this.attempt, text);
        SendNLPBatchRequestHotkeyAction.responseOutput(action).append(message);
        SendNLPBatchRequestHotkeyAction.log().error(message);
        
        // The queries are reused in a cycle. With 2 queries and maxAttempts 5, the follow-up sends
        // use indexes 1, 0, 1, 0, and the fifth response ends the chain.
        attempt++;
        if (attempt >= maxAttempts)
            return;

        // cycle through the queries until the attempt limit is reached
        this.action.sendQuery(queries[attempt % queries.length], this);
    }

    /**
     * A failure ends the batch, since no further query is sent.
     */
    @Override
    public void onFailure(Throwable error) {
        SendNLPBatchRequestHotkeyAction.errorOutput(action).append(error.getMessage());
    }
}
