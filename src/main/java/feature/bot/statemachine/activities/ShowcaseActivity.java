/*
 * Handles a matched showcase request as one asynchronous chain. It records a command built from
 * the match's name and parameters on both the active context and the session. It then optionally
 * resolves the query through a contract lookup, waits for the context to be ready, sends a
 * SHOWCASE NLP request, parses the JSON reply with QuoteParser, and finally replies or fails the
 * activity. Each stage is wrapped with wrap, wrapConsumer or wrapHandler. A failure at any stage
 * skips the later stages and reaches onComplete as the throwable.
 */
package feature.bot.statemachine.activities;

import feature.bot.BotException;
import feature.bot.ShowcaseRequest;
import feature.bot.QuoteParser;
import feature.bot.nlp.NlpRequestItem;
import feature.bot.nlp.NlpResponse;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.ClearTargetPctButton;
import feature.bot.statemachine.PatternMatch;
import feature.bot.statemachine.ReplyAction;
import feature.bot.statemachine.SetTargetFromMaxPctButton;
import feature.bot.statemachine.holdingsExpiriesKey;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import jclient.ExchangeProtocol;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShowcaseActivity extends BotActivity {
    private static final Logger logger = LogManager.getLogger(ShowcaseActivity.class);
    private final PatternMatch request;

    public ShowcaseActivity(BotContext context, PatternMatch request, SetTargetFromMaxPctButton ordersCommand) {
        super(context, ordersCommand);
        this.request = request;
    }

    public void requestShowcase() {
        holdingsExpiriesKey ctx = this.getContext().getSession().getActiveContext();
        ClearTargetPctButton command = new ClearTargetPctButton(this.request.getName());
        command.setParameters(this.request.getParameters());
        ctx.setCommand(command);
        this.getContext().getSession().setCommand(command);
        NlpRequestItem requestItem = new NlpRequestItem(ctx, "SHOWCASE");
        CompletableFuture<Void> future;
        // A null query skips the lookup but still starts from a completed future, so the rest of
        // the chain is the same either way.
        if (this.request.getQuery() != null) {
            logger.info("Requesting {}", this.request.getQuery());
            // The lookup result is applied to the context before readiness is awaited.
            future = ctx.getBot().getClient().getContractLookup().lookup(this.request.getQuery(), ExchangeProtocol.P).thenAccept(wrapConsumer(ctx::applyLookupResult));
        } else {
            future = CompletableFuture.completedFuture(null);
        }

        // The Void values passed between stages carry nothing; they exist only so each step fits
        // thenCompose.
        future.thenCompose(wrap(s -> {
            return showcaseResult(ctx, s);
        })).thenCompose(wrap((service) -> {
            return this.sendRequest(ctx, requestItem, service);
        })).thenApply(wrap((json) -> {
            return parseShowcase(requestItem, json);
        })).whenComplete(wrapHandler((BiConsumer<NlpResponse, Throwable>) this::onComplete));
    }

    private void onComplete(NlpResponse response, Throwable error) {
        // Only the error message is logged before the activity is failed; on success the parsed
        // response becomes the reply.
        if (error != null) {
            logger.warn("Error doing showcase request: {}", error.getMessage());
            this.fail(error);
        } else {
            this.reply(new ReplyAction(response));
        }

    }

    private static NlpResponse parseShowcase(NlpRequestItem requestItem, org.json.h json) {
        ShowcaseRequest financial = new ShowcaseRequest(requestItem, json);

        // Checked parse exceptions are rethrown unchecked so they can leave the thenApply lambda
        // and complete the chain exceptionally.
        try {
            return QuoteParser.parse(financial);
        } catch (BotException | org.json.a e) {
            throw new RuntimeException(e);
        }
    }

    private CompletableFuture<org.json.h> sendRequest(holdingsExpiriesKey context, NlpRequestItem item, Void done) {
        logger.debug("Sending SHOWCASE request using {}", context);
        // The context argument is used only in the log line; the item alone is sent.
        return this.getContext().getNlpService().send(item);
    }

    private static CompletableFuture<Void> showcaseResult(holdingsExpiriesKey ctx, Void o) {
        return ctx.awaitReady();
    }
}
