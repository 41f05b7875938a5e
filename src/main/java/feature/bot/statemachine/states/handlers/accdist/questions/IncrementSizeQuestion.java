/*
 * Asks how many shares each slice of the order should be. buildConversation restates the order's
 * side, total quantity and symbol, and shows the increment already stored in the order's algo
 * attributes. It then offers preset share counts as choices. incrementChoices picks the presets
 * from a tier chosen by total quantity, and keeps only those the contract's order calculator
 * allows for submission on the order's side. Picking a preset writes it into that same attribute
 * map and delivers the next step. isAvailable decides whether the question is asked, using the
 * validator from defaultHandler and the quantity parsed from the command.
 */
package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.algotrader.AlgoTradeHelper;
import feature.bot.nlp.QuantityParser;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.Order;
import jclient.order.CalculationIntent;
import jclient.order.OrderCalculator;

import jfix.FixCharUtil;

import talnozo.MarketRules;

import jutils.Quantity;
import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

public class IncrementSizeQuestion extends AccDistQuestion
{
    public IncrementSizeQuestion(
        QuestionContext context,
        CommandInfo commandInfo
    ) {
        super("incrementSize", context, commandInfo);
    }

    @Override
    public CompletableFuture<Message2> buildConversation() {
        ConversationBuilder builder = createConversation();
        // The flags are read once and gate the preset loop below; with a non-null array, every
        // preset is added before the Back button.
        int[] flags_6 = getFlags();
        Order order = getOrder();
        String side = FixCharUtil.isSellSide(order.getSide()) ? "Sell" : "Buy";
        String quantity = MarketRules.formatQuantity(order.getQuantity().getValue());
        String symbol = order.getContract().getSymbol();
        builder.add(CollectionUtils.format(
            "We will %s <b>%s</b> total shares of <b>%s</b> in increments of ...",
            new String[]{side, quantity, symbol}));

        AlgoAttributeMap algoAttribs = order.getAlgoAttributes();
        // If StringUtils.isValid rejects the stored increment, "?" is shown instead, so the user
        // can see no slice size is set yet.
        int increment = AlgoTradeHelper.getIncrement(algoAttribs);
        boolean present = StringUtils.isValid(increment);
        builder.add(new ResponseOption(
            "Increments of",
            present ? String.valueOf(increment) : "?",
            "Slice your large order into smaller components"));

        Iterator elements = incrementChoices(order).iterator();
        while (true) {
            if (elements.hasNext()) {
                Quantity preset = (Quantity) elements.next();
                String message = CollectionUtils.format("%s shares", new String[]{preset.getDisplay()});
                // Each lambda captures its own preset and the shared attribute map, so tapping a
                // choice writes exactly that quantity into this order's attributes.
                builder.add(
                    new Choice(message, new ChoiceValue(message), null),
                    (activity, handler) -> applyIncrement(algoAttribs, preset, activity, handler));
                if (flags_6 == null) {
                    break;
                }
                if (flags_6 != null) {
                    continue;
                }
                StringUtils.setEnabled(StringUtils.isEnabled());
            }
            // Back is added after the loop, so it always ends the list of choices.
            builder.add(Button.BACK, this::goBack);
            break;
        }

        // The prompt needs no remote data, so the future is returned already completed with the
        // builder.
        CompletableFuture prompt = CompletableFuture.completedFuture(builder);
        return prompt;
    }

    private List<Quantity> incrementChoices(Order order) {
        int[] flags_11 = getFlags();
        long quantity = order.getQuantity().longValue();
        OrderCalculator calc = order.getContract().getOrderCalculator();
        // With flags set there are three tiers. Below 1000 shares gives 100, 50, 20, 10. Above
        // 500000 gives 100 through 10000. Anything from 1000 through 500000 gives 100 through 500.
        // For example, 750 takes the first list, while 1000 and 500000 both take the middle one.
        int comparison = quantity < 1000L ? -1 : quantity == 1000L ? 0 : 1;
        List choices;
        select: {
            if (flags_11 != null) {
                if (comparison < 0) {
                    choices = Arrays.asList(new Quantity[]{
                        Quantity.of(100L),
                        Quantity.of(50L),
                        Quantity.of(20L),
                        Quantity.of(10L)
                    });
                    break select;
                }
                comparison = quantity < 500000L ? -1 : quantity == 500000L ? 0 : 1;
            }
            if (flags_11 != null) {
                if (comparison > 0) {
                    choices = Arrays.asList(new Quantity[]{
                        Quantity.of(100L),
                        Quantity.of(500L),
                        Quantity.of(1000L),
                        Quantity.of(5000L),
                        Quantity.of(10000L)
                    });
                    break select;
                }
                // Reused as the array length for the five middle-tier presets.
                comparison = 5;
            }
            Quantity[] presets = new Quantity[comparison];
            presets[0] = Quantity.of(100L);
            presets[1] = Quantity.of(200L);
            presets[2] = Quantity.of(300L);
            presets[3] = Quantity.of(400L);
            presets[4] = Quantity.of(500L);
            choices = Arrays.asList(presets);
        }

        // Presets keep their tier order and are dropped when calc.allows rejects them for SUBMIT
        // on the order's side; the result can be empty, leaving only Back.
        List<Quantity> result = new ArrayList<>();
        for (Quantity choice : (List<Quantity>) choices) {
            boolean suggested = calc.allows(choice, CalculationIntent.SUBMIT, order.getSide());
            if (flags_11 != null && suggested) {
                result.add(choice);
            }
            if (flags_11 == null) {
                break;
            }
        }
        return result;
    }

    @Override
    public ValidatorRule defaultHandler() {
        // A new validator wrapping this question is built on each call; isAvailable also goes
        // through it.
        IncrementValidator validator = new IncrementValidator(this);
        return validator;
    }

    @Override
    public boolean isAvailable() {
        // With flags set: asked whenever the validator returns a message for the current order.
        // Otherwise it is skipped when the quantity parser already holds a valid amount or
        // checkFlag is set for this key, and asked in all other cases.
        int[] flags_17 = getFlags();
        Order order = getOrder();
        IncrementSizeQuestion question = this;
        if (flags_17 != null) {
            if (question.defaultHandler().validate(order, null) != null) {
                return true;
            }
            question = this;
        }

        CommandInfo command = question.getCommand();
        QuantityParser parser = command.getQuantityParser();
        boolean propertySet;
        check: {
            if (flags_17 != null) {
                if (parser == null) {
                    propertySet = checkFlag(getKey());
                    break check;
                }
                parser = command.getQuantityParser();
            }
            // Reached only when a quantity parser exists; a valid parsed amount means the user
            // already gave the size.
            propertySet = StringUtils.isValid(parser.getAmount());
            if (flags_17 != null) {
                if (propertySet) {
                    return false;
                }
                propertySet = checkFlag(getKey());
            }
        }

        if (flags_17 != null) {
            if (propertySet) {
                return false;
            }
            propertySet = true;
        }
        return propertySet;
    }

    private void goBack(BotActivity activity, ReplyHandler handler) {
        deliverDefault(activity);
    }

    private void applyIncrement(AlgoAttributeMap algoAttribs, Quantity preset, BotActivity activity, ReplyHandler handler) {
        // Stores the preset as an int, then moves on through deliver with the same handler.
        AlgoTradeHelper.setIncrement(algoAttribs, preset.intValue());
        deliver(activity, handler);
    }
}
