/*
 * Bridges a callback-style language request to the CompletableFuture returned by
 * NlpRequestSender.sendAsync, completing the future with the reply or failing it.
 */
package feature.bot;

import java.util.concurrent.CompletableFuture;

import jutils.async.Callback;

import org.json.JSONObject;

class NlpResponseCallback implements Callback<JSONObject> {
    final CompletableFuture future;
    final NlpRequestSender sender;

    NlpResponseCallback(NlpRequestSender sender, CompletableFuture future) {
        this.sender = sender;
        this.future = future;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // A reply that arrives can still carry an error flag inside query_result; that case fails
        // the future with a BotException built from that object instead of completing it.
        JSONObject jQueryResult = result.p("query_result");
        if (jQueryResult.i("error")) {
            future.completeExceptionally(BotException.fromJson(jQueryResult));
            return;
        }
        future.complete(result);
    }

    @Override
    public void onFailure(Throwable error) {
        future.completeExceptionally(error);
    }
}
