/*
 * Asks for a shortable-shares threshold for shortable-shares alert drafts. It first fetches quote
 * field 439 for the contract so it can suggest three whole-share counts. buildMessage returns a
 * pending future; onSharesLoaded adds the options, stops the fetcher and completes that future.
 * Unlike the rebate question, this one parses the field's string value, not its ask, then offers
 * it at 2% below, unchanged and 2% above, each truncated to an int. Each suggestion replaces the
 * draft's threshold and proceeds.
 */
package feature.bot.statemachine.states.handlers.alert.questions;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotQuoteDataFetcher;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.QuoteValue;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.MessageBuilder;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.statemachine.states.handlers.alert.AlertDraft;
import feature.bot.statemachine.states.handlers.alert.AlertThreshold;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

import jutils.StringUtils;

public class AlertShortableSharesQuestion extends QuoteAlertQuestion {

    /**
     * Relative spread around the current count: 2% of the shares, applied below and above.
     */
    private static final double SHARES_STEP = 0.02;

    public AlertShortableSharesQuestion(QuoteQuestionContext quoteQuestionContext) {
        super("alertThreshold", quoteQuestionContext);
    }

    @Override
    public CompletableFuture<Message2> buildMessage() {
        final MessageBuilder msgBuilder = createBuilder();
        msgBuilder.setText("Please enter a shortable shares.");

        final CompletableFuture<Message2> result = new CompletableFuture<>();
        final BotQuoteDataFetcher fetcher = BotQuoteDataFetcher.createWithMode(getContext(), true);
        // The returned future completes only after the fetcher delivers field 439.
        fetcher.subscribe(Arrays.asList(439), sharesMap ->
                onSharesLoaded(msgBuilder, fetcher, result, sharesMap));
        return result;
    }

    @Override
    public boolean isApplicable() {
        final AlertDraft draft = getDraft();
        return AlertDraft.isDraft(draft)
                && !Contract2.isRestricted(getContext())
                && draft.getType() == BotAlertCondition.BotAlertType.SHORTABLE_SHARES
                && !StringUtils.isValid(draft.getThreshold().getValue());
    }

    private void onSharesLoaded(MessageBuilder msgBuilder, BotQuoteDataFetcher fetcher, CompletableFuture<Message2> result, Map<Integer, QuoteValue> sharesMap) {
        final QuoteValue rebateQuote = sharesMap.get(439);
        // Suggestions need a non-empty string value. A missing or empty one leaves only Cancel and
        // Back.
        if (rebateQuote != null && StringUtils.isNotEmpty(rebateQuote.getValue())) {
            final double shares = StringUtils.parseDouble(rebateQuote.getValue());

            // The int cast drops the fraction. Under Java's narrowing rule it also clamps
            // out-of-range values to the int limits and turns NaN into 0. Example: 1000 shares
            // gives low = (int)(1000 − 20) = 980, mid = 1000 and high = 1020.
            final int low = (int) (shares - shares * SHARES_STEP);
            // The formatted count becomes "<n> shares" and passes through toDisplayText. That text
            // serves as both the label and the choice value.
            final String lowText = StringUtils.toDisplayText(String.format("%s shares", StringUtils.formatInt(low)));
            Choice cc = new Choice(
                    lowText,
                    new ChoiceValue(lowText)
            );
            // Each lambda captures its own int. The three share handlers have the same body, so
            // the handler name does not affect what is stored.
            msgBuilder.addOption(cc, (gm, action) -> onSharesHigh(low, gm, action));

            final int mid = (int) shares;
            final String midText = StringUtils.toDisplayText(String.format("%s shares", StringUtils.formatInt(mid)));
            cc = new Choice(
                    midText,
                    new ChoiceValue(midText)
            );
            msgBuilder.addOption(cc, (gm, action) -> onSharesMid(mid, gm, action));

            final int high = (int) (shares + shares * SHARES_STEP);
            final String highText = StringUtils.toDisplayText(String.format("%s shares", StringUtils.formatInt(high)));
            cc = new Choice(
                    highText,
                    new ChoiceValue(highText)
            );
            msgBuilder.addOption(cc, (gm, action) -> onSharesLow(high, gm, action));
        }
        msgBuilder.addOption(Button.CANCEL, this::onCancel);
        msgBuilder.addOption(Button.BACK, this::onBack);
        // Stopping after the first delivery means only the first map is used. A second delivery
        // would append options to the same builder again.
        fetcher.stop();
        result.complete(msgBuilder);
    }

    private void onBack(BotActivity activity, ReplyHandler replyHandler) {
        back(activity);
    }

    private void onCancel(BotActivity activity, ReplyHandler replyHandler) {
        cancel(activity);
    }

    private void onSharesLow(int threshold, BotActivity activity, ReplyHandler replyHandler) {
        // Same body as onSharesMid and onSharesHigh: a new threshold holding the chosen count
        // replaces the draft's own, and then the flow proceeds.
        final AlertThreshold alertThreshold = new AlertThreshold();
        alertThreshold.setValue(threshold);
        getDraft().setThreshold(alertThreshold);
        proceed(activity, replyHandler);
    }

    private void onSharesMid(int threshold, BotActivity activity, ReplyHandler replyHandler) {
        final AlertThreshold alertThreshold = new AlertThreshold();
        alertThreshold.setValue(threshold);
        getDraft().setThreshold(alertThreshold);
        proceed(activity, replyHandler);
    }

    private void onSharesHigh(int threshold, BotActivity activity, ReplyHandler replyHandler) {
        final AlertThreshold alertThreshold = new AlertThreshold();
        alertThreshold.setValue(threshold);
        getDraft().setThreshold(alertThreshold);
        proceed(activity, replyHandler);
    }
}
