/*
 * Asks when the order's active time should start. buildConversation shows the stored start time
 * from the algo attributes, offers Clear and four fixed clock times, then adds Back. Choosing a
 * time derives both a start date and a start time from the same text through BotUtilities, and
 * writes both into the attributes; Clear sets both to null. isAvailable asks the question only for
 * orders that support an active time. Even then it is skipped when the validator is satisfied and
 * either the command's price parser is empty or set, or the flag for this key is set.
 */
package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.algotrader.AlgoTradeHelper;
import feature.bot.BotUtilities;
import feature.bot.nlp.PriceParser;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ConversationBuilder;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.ui.ResponseOption;

import norrivio.algo.AlgoAttributeMap;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.Order;

import jutils.CalendarDate;

public class StartTimeQuestion extends AccDistQuestion
{
    /**
     * Preset start times as 24-hour h:mm:ss text, offered in this order.
     */
    private static final List<String> startTimes = Arrays.asList("9:30:00", "11:00:00", "12:30:00", "14:00:00");

    public StartTimeQuestion(
        QuestionContext context,
        CommandInfo commandInfo)
    {
        super("startTime", context, commandInfo);
    }

    @Override
    public CompletableFuture<Message2> buildConversation()
    {
        int[] flags_6 = getFlags();
        AlgoAttributeMap algoAttribs = getOrder().getAlgoAttributes();
        long startTime = AlgoTradeHelper.getStartTime(algoAttribs);
        ConversationBuilder builder = createConversation();
        builder.add("Enter ActiveTime start");
        // Long.MAX_VALUE marks an unset start time
        int comparison = startTime < Long.MAX_VALUE ? -1 : startTime == Long.MAX_VALUE ? 0 : 1;
        if (flags_6 != null) {
            // With flags set, any stored time other than Long.MAX_VALUE becomes 1, so only the
            // unset marker hides the current value.
            comparison = comparison != 0 ? 1 : 0;
        }
        boolean present = comparison != 0;

        // With no start time, the label is null and the value empty.
        String label = present ? "ActiveTime start" : null;
        String value = present ? new CalendarDate(startTime).format() : "";
        builder.add(new ResponseOption(label, value, "Enter anytime using 24-hour time format"));
        // Clear nulls both the start date and the start-time attribute.
        builder.add(Button.CLEAR, (activity, handler) -> clearStartTime(algoAttribs, activity, handler));
        Iterator iterator = startTimes.iterator();
        while (true) {
            if (iterator.hasNext()) {
                String time = (String) iterator.next();
                // Each lambda captures its own time text together with the shared attribute map.
                builder.add(new Choice(time, new ChoiceValue(time)),
                    (activity, handler) -> applyStartTime(algoAttribs, time, activity, handler));
                if (flags_6 == null) {
                    break;
                }
                if (flags_6 != null) {
                    continue;
                }
            }
            // Back is added after all preset times, so it ends the list.
            builder.add(Button.BACK, this::goBack);
            break;
        }

        CompletableFuture completion = CompletableFuture.completedFuture(builder);
        return completion;
    }

    @Override
    public ValidatorRule defaultHandler()
    {
        return new ActiveTimeValidator(this);
    }

    @Override
    public boolean isAvailable()
    {
        int[] flags_16 = getFlags();

        Order order = getOrder();
        // Orders without active-time support never see the question, whatever the validator or
        // command say.
        boolean supported = order.supportsActiveTime();
        if (flags_16 != null) {
            if (supported) {
                StartTimeQuestion question = this;
                if (flags_16 != null) {
                    // A validator message for the current order makes the question available
                    // straight away.
                    if (question.defaultHandler().validate(order, null) != null) {
                        return true;
                    }
                    question = this;
                }
                CommandInfo command = question.getCommand();
                PriceParser parser = command.getPriceParser();
                boolean result;
                check: {
                    if (flags_16 != null) {
                        if (parser == null) {
                            result = checkFlag(getKey());
                            break check;
                        }
                        parser = command.getPriceParser();
                    }
                    // A price parser that reports empty makes the question unavailable; one that
                    // is set does too.
                    boolean empty = parser.isEmpty();
                    if (flags_16 == null) {
                        return empty;
                    }
                    if (empty) {
                        return false;
                    }
                    result = command.getPriceParser().isSet();
                    if (flags_16 != null) {
                        if (result) {
                            return false;
                        }
                        // Neither empty nor set, the flag for this key decides: set means skip,
                        // clear means ask.
                        result = checkFlag(getKey());
                    }
                }
                if (flags_16 != null) {
                    if (result) {
                        return false;
                    }
                    result = true;
                }
                return result;
            }
            supported = false;
        }
        return supported;
    }

    private void goBack(BotActivity activity, ReplyHandler handler)
    {
        // Goes back through deliverWith with true, unlike the questions that use deliverDefault.
        deliverWith(activity, true);
    }

    private void applyStartTime(AlgoAttributeMap algoAttribs, String timeText, BotActivity activity, ReplyHandler handler)
    {
        // The date is written before the time; both are derived from the same chosen text.
        AlgoTradeHelper.setStartDate(algoAttribs, BotUtilities.formatDate(timeText));
        AlgoTradeHelper.setStartTime(algoAttribs, BotUtilities.formatTime(timeText));
        deliver(activity, handler);
    }

    private void clearStartTime(AlgoAttributeMap algoAttribs, BotActivity activity, ReplyHandler handler)
    {
        AlgoTradeHelper.setStartDate(algoAttribs, null);
        AlgoTradeHelper.setStartTime(algoAttribs, null);
        deliver(activity, handler);
    }
}
