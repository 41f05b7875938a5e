/*
 * Asks for a rebate-rate threshold for rebate-rate alert drafts. It first fetches quote field 441
 * for the contract so it can suggest three nearby values. buildMessage returns an incomplete
 * future, which onRebateLoaded completes after adding the suggestions, Cancel and Back, and
 * stopping the fetcher. The field's ask is scaled by 100 and offered at 2% below, unchanged and 2%
 * above, each cut to two decimals. Every suggestion stores its value as a fresh AlertThreshold in
 * the draft and proceeds.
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

public class AlertRebateRateQuestion extends QuoteAlertQuestion {

    /**
     * Relative spread of the suggestions around the current rate: 0.02 means 2% of the rate, not
     * two percentage points.
     */
    private static final double REBATE_STEP = 0.02;

    public AlertRebateRateQuestion(QuoteQuestionContext quoteQuestionContext) {
        super("alertThreshold", quoteQuestionContext);
    }

    @Override
    public CompletableFuture<Message2> buildMessage() {
        final MessageBuilder msgBuilder = createBuilder();
        msgBuilder.setText("Please enter a rebate rate (%).");

        final CompletableFuture<Message2> result = new CompletableFuture<>();
        final BotQuoteDataFetcher fetcher = BotQuoteDataFetcher.createWithMode(getContext(), true);
        // The returned future stays incomplete until the fetcher delivers a map, so the reply
        // waits on field 441.
        fetcher.subscribe(Arrays.asList(441), rebateMap ->
                onRebateLoaded(msgBuilder, fetcher, result, rebateMap));
        return result;
    }

    @Override
    public boolean isApplicable() {
        final AlertDraft draft = getDraft();
        return AlertDraft.isDraft(draft)
                && !Contract2.isRestricted(getContext())
                && draft.getType() == BotAlertCondition.BotAlertType.REBATE_RATE
                && !StringUtils.isValid(draft.getThreshold().getValue());
    }

    private void onRebateLoaded(MessageBuilder msgBuilder, BotQuoteDataFetcher fetcher, CompletableFuture<Message2> result, Map<Integer, QuoteValue> rebateMap) {
        final QuoteValue rebateQuote = rebateMap.get(441);
        // Without a valid ask, no suggestions are added and only Cancel and Back are offered.
        if (rebateQuote != null && StringUtils.isValid(rebateQuote.getAsk())) {
            final double rebate = rebateQuote.getAsk() * 100;

            // The int cast truncates toward zero, so this cuts rather than rounds to two decimals.
            // Example: an ask of 0.5 gives a rate of 50.0, so low = (int)(49.0 × 100) / 100.0 =
            // 49.0, mid = 50.0 and high = 51.0. For a negative rate the step takes the rate's
            // sign, so "low" ends up closer to zero than "high".
            final double low = (int) ((rebate - rebate * REBATE_STEP) * 100) / 100.0;
            final String lowText = StringUtils.formatNumber(low);
            Choice cc = new Choice(
                    lowText,
                    new ChoiceValue(lowText)
            );
            // low, mid and high are effectively final locals captured by their lambdas. All three
            // handlers have the same body, so which one an option is routed to does not change
            // what gets stored.
            msgBuilder.addOption(cc, (gm, action) -> onRebateHigh(low, gm, action));

            final double mid = (int) (rebate * 100) / 100.0;
            final String midText = StringUtils.formatNumber(mid);
            cc = new Choice(
                    midText,
                    new ChoiceValue(midText)
            );
            msgBuilder.addOption(cc, (gm, action) -> onRebateMid(mid, gm, action));

            final double high = (int) ((rebate + rebate * REBATE_STEP) * 100) / 100.0;
            final String highText = StringUtils.formatNumber(high);
            cc = new Choice(
                    highText,
                    new ChoiceValue(highText)
            );
            msgBuilder.addOption(cc, (gm, action) -> onRebateLow(high, gm, action));
        }
        msgBuilder.addOption(Button.CANCEL, this::onCancel);
        msgBuilder.addOption(Button.BACK, this::onBack);
        // Stopping after the first delivery means only the first rebate map is used. A second
        // delivery would append options to the same builder again.
        fetcher.stop();
        result.complete(msgBuilder);
    }

    private void onBack(BotActivity activity, ReplyHandler replyHandler) {
        back(activity);
    }

    private void onCancel(BotActivity activity, ReplyHandler replyHandler) {
        cancel(activity);
    }

    private void onRebateLow(double threshold, BotActivity activity, ReplyHandler replyHandler) {
        // This handler, onRebateMid and onRebateHigh all do the same: the value passed in becomes
        // a new threshold that replaces the draft's own, and then the flow proceeds.
        final AlertThreshold alertThreshold = new AlertThreshold();
        alertThreshold.setValue(threshold);
        getDraft().setThreshold(alertThreshold);
        proceed(activity, replyHandler);
    }

    private void onRebateMid(double threshold, BotActivity activity, ReplyHandler replyHandler) {
        final AlertThreshold alertThreshold = new AlertThreshold();
        alertThreshold.setValue(threshold);
        getDraft().setThreshold(alertThreshold);
        proceed(activity, replyHandler);
    }

    private void onRebateHigh(double threshold, BotActivity activity, ReplyHandler replyHandler) {
        final AlertThreshold alertThreshold = new AlertThreshold();
        alertThreshold.setValue(threshold);
        getDraft().setThreshold(alertThreshold);
        proceed(activity, replyHandler);
    }
}
