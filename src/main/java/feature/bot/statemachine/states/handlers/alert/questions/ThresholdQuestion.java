/*
 * Offers volume thresholds for a VOLUME alert, built from a market-data snapshot of the client
 * contract. prepare starts the snapshot request and returns a future that is not yet complete.
 * When the data arrives, onVolumesFetched adds one choice just below and one just above the
 * current volume, plus retry and skip buttons. It then closes the request and completes the
 * future. Picking a choice stores the number and the matching operator in the shared condition
 * before handing off to replyVia.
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
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotOperator;
import feature.formatter.FormatConfig;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThresholdQuestion extends AlertQuestion {
    private static final Logger logger = LogManager.getLogger(ThresholdQuestion.class);
    /**
     * Fraction of the current volume used to place the two suggested thresholds, one on either
     * side of it.
     */
    private static double tolerance = 0.02;
    public ThresholdQuestion(QuestionContext context) {
        super("alertThreshold", context);
    }

    @Override
    public CompletableFuture<Message2> prepare() {
        MessageBuilder builder = buildConversation();
        builder.setText("Please enter a volume.");

        // The caller receives this future now, but it is completed only inside onVolumesFetched.
        // The message is therefore not ready until the snapshot callback runs.
        CompletableFuture<Message2> messageFuture = new CompletableFuture<>();
        PendingRequest pendingRequest = getSession()
            .getMarketData()
            .requestSnapshot(getClient(), 2000);
        pendingRequest.request(
            Arrays.asList(370, 451),
            (volumes) -> this.onVolumesFetched(builder, pendingRequest, messageFuture, volumes)
        );

        return messageFuture;
    }


    @Override
    public boolean isNeeded() {
        // Requires a known contract, because prepare requests market data for it. It also requires
        // a VOLUME type and no threshold number entered yet.
        return AlertDraft.isNotDefault(this.getCondition())
                && !Contract2.isEmpty(getClient())
                && getCondition().getType() != null
                && getCondition().getType() == BotAlertType.VOLUME
                && !StringUtils.hasValue(getCondition().getThreshold().getNumber());
    }

    private void onVolumesFetched(
        MessageBuilder builder,
        PendingRequest pendingRequest,
        CompletableFuture<Message2> messageFuture,
        Map<Integer, QuoteValue> volumes
    ) {
        // The chosen key may be missing from the map, which gives null. A null or empty value
        // skips both suggestions.
        QuoteValue volume = getClient().usesAlternateVolumeTick()
                ? volumes.get(451)
                : volumes.get(370);
        if (volume != null && StringUtils.isNotEmpty(volume.getValue())) {
            try {
                double v = FormatConfig.NUMBER_FORMAT.parse(volume.getValue()).doubleValue();
                // The cast truncates toward zero. For example, with v = 10000 and tolerance 0.02,
                // lesser is (int) 9800.0 = 9800, and greater below is (int) 10200.0 = 10200.
                double lesser = (int) (v - v * tolerance);
                String belowLabel =
                    StringUtils.formatLabel(BotOperator.LESS_EQUAL.displayName())
                    + ' '
                    + FormatConfig.NUMBER_FORMAT.format(lesser);
                builder.addChoice(
                    new Choice(belowLabel, new ChoiceValue(belowLabel)),
                    (activity, actionHandler) -> this.onBelowVolume(lesser, activity, actionHandler)
                );
                double greater = (int) (v + v * tolerance);
                String aboveLabel =
                    StringUtils.formatLabel(BotOperator.MORE_EQUAL.displayName())
                    + ' '
                    + FormatConfig.NUMBER_FORMAT.format(greater);
                builder.addChoice(
                    new Choice(aboveLabel, new ChoiceValue(aboveLabel)),
                    (activity, actionHandler) -> this.onAboveVolume(greater, activity, actionHandler)
                );
            } catch (ParseException e) {
                // Parsing happens before either addChoice, so a failure adds no suggestions. The
                // retry and skip buttons below are still attached, and the future still completes.
                logger.error("Volume parsing is failed {}", volume.getValue());
            }
        }

        builder.addButton(Button.RETRY, this::onRetry);
        builder.addButton(Button.SKIP, this::onBack);

        // The request is closed before the future is completed, and this happens whether or not
        // suggestions were built.
        pendingRequest.close();
        messageFuture.complete(builder);
    }

    private void onBack(BotActivity activity, ReplyHandler actionHandler) {
        this.moveNext(activity);
    }

    private void onRetry(BotActivity activity, ReplyHandler actionHandler) {
        this.retry(activity);
    }

    private void onAboveVolume(double greater, BotActivity activity, ReplyHandler actionHandler) {
        // A new AlertThreshold replaces any existing one. The operator is set so that the stored
        // number acts as a lower bound.
        AlertThreshold threshold = new AlertThreshold();
        threshold.setNumber(greater);
        getCondition().setThreshold(threshold);
        getCondition().setOperator(BotOperator.MORE_EQUAL);
        this.replyVia(activity, actionHandler);
    }

    private void onBelowVolume(double lesser, BotActivity activity, ReplyHandler actionHandler) {
        // Mirrors onAboveVolume, using the truncated lower value with LESS_EQUAL.
        AlertThreshold threshold = new AlertThreshold();
        threshold.setNumber(lesser);
        getCondition().setThreshold(threshold);
        getCondition().setOperator(BotOperator.LESS_EQUAL);
        this.replyVia(activity, actionHandler);
    }
}
