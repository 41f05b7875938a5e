/*
 * Asks for a price threshold for price-type alert drafts. Before replying, it loads two quote
 * fields for the draft's contract so it can offer suggested thresholds. buildMessage returns an
 * incomplete future; onPricesLoaded fills the shared builder, stops the pending request and
 * completes that future. Each suggestion is the field-7 ask plus 2, 3 or 5 times a step taken from
 * field 58 or from the market's minimum price step. Choosing one stores a new AlertThreshold in
 * the draft and proceeds; a default-threshold button is added only when the draft has a default.
 */
package feature.bot.statemachine.states.handlers.alert.questions;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.PendingRequest;
import feature.bot.statemachine.QuoteValue;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.MessageBuilder;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.statemachine.states.handlers.alert.AlertDraft;
import feature.bot.statemachine.states.handlers.alert.AlertThreshold;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

import talnozo.Fraction;
import talnozo.Numeric;

import jutils.StringUtils;

public class AlertPriceQuestion extends QuoteAlertQuestion {

    /**
     * Multipliers for the suggested thresholds. One option is added per entry, in this order.
     */
    private final static List<Integer> PRICE_LEVELS = Arrays.asList(2, 3, 5);
    /**
     * Count of minimum price steps used as the step when the field-58 ask is not positive.
     */
    private final static Integer PERIOD_DAYS = 10;

    public AlertPriceQuestion(QuoteQuestionContext quoteQuestionContext) {
        super("alertThreshold", quoteQuestionContext);
    }

    @Override
    public CompletableFuture<Message2> buildMessage() {
        final MessageBuilder msgBuilder = createBuilder();
        msgBuilder.setText("Please enter a price.");

        final CompletableFuture<Message2> result = new CompletableFuture<>();
        final PendingRequest pr = getProvider().getRequestFactory().request(getContext(), 2000);
        // The returned future stays incomplete until the subscription delivers a map. If it never
        // delivers, the caller never receives the message.
        pr.subscribe(Arrays.asList(58, 7), priceMap ->
                onPricesLoaded(msgBuilder, pr, result, priceMap));
        return result;
    }

    @Override
    public boolean isApplicable() {
        final AlertDraft draft = getDraft();
        // Matches PRICE itself and any type whose parent is PRICE. The null check guards the
        // parent() call.
        return AlertDraft.isDraft(draft)
                && !Contract2.isRestricted(getContext())
                && draft.getType() != null
                && (draft.getType() == BotAlertCondition.BotAlertType.PRICE
                    || draft.getType().parent() == BotAlertCondition.BotAlertType.PRICE)
                && !StringUtils.isValid(draft.getThreshold().getValue());
    }

    private void onPricesLoaded(MessageBuilder msgBuilder, PendingRequest pr, CompletableFuture<Message2> result, Map<Integer, QuoteValue> priceMap) {
        final QuoteValue underlyingQuote = priceMap.get(7);
        final QuoteValue volatilityQuote = priceMap.get(58);

        // suggestions need both a valid price and a valid deviation quote
        if (underlyingQuote != null && StringUtils.isValid(underlyingQuote.getAsk())
                && volatilityQuote != null && StringUtils.isValid(volatilityQuote.getAsk())) {
            final Fraction underlyingPrice = new Fraction(underlyingQuote.getAsk());
            final Fraction stdDev;
            if (StringUtils.isPositive(volatilityQuote.getAsk())) {
                // Example: an ask of 100 and a field-58 ask of 0.01 give a step of 0.01 × √252 ≈
                // 0.1587. The options then show about 100.32, 100.48 and 100.79 for ×2, ×3 and ×5,
                // after formatPrice.
                stdDev = new Fraction(volatilityQuote.getAsk() * Math.sqrt(252.0));
            } else {
                // A zero or negative field-58 ask falls back to PERIOD_DAYS minimum price steps,
                // so the suggestions are still offered.
                stdDev = getContext().getMarketRules().getMinStep().multiply((long) PERIOD_DAYS.intValue());
            }
            for (int level : PRICE_LEVELS) {
                final Fraction threshold = underlyingPrice.add((Numeric) stdDev.multiply((long) level));
                final String text = String.format("%s (x%s standard deviation)", getContext().getMarketRules().formatPrice(threshold.toDouble()), level);
                final Choice cc = new Choice(
                        text,
                        new ChoiceValue(text)
                );
                // Each threshold is captured by its own lambda. The chosen option therefore stores
                // the unformatted value behind the label that was clicked.
                msgBuilder.addOption(cc, (gm, action) -> onStdDevSelected(threshold, gm, action));
            }
        }
        // USE_DEFAULT is only offered when the draft reports a default threshold it can apply.
        final boolean skip = getDraft().hasDefaultThreshold();
        if (skip) {
            msgBuilder.addOption(Button.USE_DEFAULT, this::onUseDefault);
        }
        msgBuilder.addOption(Button.CANCEL, this::onCancel);
        msgBuilder.addOption(Button.BACK, this::onBack);
        // Stopping after the first delivery means only the first price map is used. A second
        // delivery would append options to the same builder again.
        pr.stop();
        result.complete(msgBuilder);
    }

    private void onBack(BotActivity activity, ReplyHandler replyHandler) {
        back(activity);
    }

    private void onCancel(BotActivity activity, ReplyHandler replyHandler) {
        cancel(activity);
    }

    private void onUseDefault(BotActivity activity, ReplyHandler replyHandler) {
        // The draft fills in its own default. proceed is called here without the reply handler,
        // unlike the other handlers.
        getDraft().applyDefaultThreshold();
        proceed(activity);
    }

    private void onStdDevSelected(Fraction threshold, BotActivity activity, ReplyHandler replyHandler) {
        // A fresh threshold replaces the draft's existing one rather than updating it, so any
        // other state the old threshold held is not kept.
        final AlertThreshold alertThreshold = new AlertThreshold();
        alertThreshold.setValue(threshold.toDouble());
        getDraft().setThreshold(alertThreshold);
        proceed(activity, replyHandler);
    }
}
