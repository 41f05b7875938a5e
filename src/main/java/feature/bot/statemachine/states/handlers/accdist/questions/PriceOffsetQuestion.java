/*
 * Builds the price-offset step for a RELATIVE accumulate/distribute order and validates any price
 * parsed from the command. buildPriceConversation shows a free-text offset input and four
 * tick-based "Use ..." choices. A preset offset from the command's settings either replaces the
 * equal tick-based choice or is added after the four. Each choice stores a PriceOffset in the
 * order's algo attributes and then calls deliver. checkPrice is the ValidatorRule returned by
 * defaultHandler. isAvailable combines it with the stored offset and the question's flag to decide
 * whether to ask.
 */
package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.algotrader.AlgoParams;
import feature.algotrader.AlgoTradeHelper;
import feature.algotrader.PriceOffset;
import feature.bot.nlp.BotParsingUtilities$OffsetType;
import feature.bot.nlp.BotParsingUtilities$OrderPriceType;
import feature.bot.nlp.SideParser;
import feature.bot.nlp.TimeParser;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotInput$ActionClass;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ConversationBuilder;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.StateHandler;
import feature.bot.ui.ResponseOption;

import syvivio.OrderType;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import jclient.Order;

import jfix.OffsetUnitsType;

import talnozo.MarketRules;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.order.RowModel;

import twslaunch.jutils.CollectionUtils;

public class PriceOffsetQuestion extends AccDistQuestion {

    private static Logger logger = LogManager.getLogger(PriceOffsetQuestion.class);

    /**
     * These two examples only feed the input hint: with a sell they render as "Ask-50%" and
     * "Ask-0.04", with a buy as "Bid+50%" and "Bid+0.04".
     */
    private static String maxSpreadPercent = "50";
    private static String exampleAbsoluteOffset = "0.04";

    private static String offsetLabel = "Offset";

    /**
     * Evaluates to "priceOffset" and is passed as this question's key, so checkFlag(getKey()) in
     * isAvailable reads the flag stored under it.
     */
    public static String priceKey = "price" + offsetLabel;

    public PriceOffsetQuestion(QuestionContext quoteService, CommandInfo commandInfo) {
        super(priceKey, "price", quoteService, commandInfo);
    }

    @Override
    public CompletableFuture<Message2> buildConversation() {
        return buildPriceConversation(getOrder());
    }

    private CompletableFuture<Message2> buildPriceConversation(Order order) {
        ConversationBuilder builder = createConversation();
        builder.addHeader(new OrderHeaderOption(this, getOrder()));

        builder.setValidator(defaultHandler());

        builder.addText("Now we will configure the price offset...");

        // A sell is referenced to the ask and a buy to the bid; this label starts every formatted
        // offset and choice text.
        final String bidReference = order.isSell() ? "Ask" : "Bid";
        final String bidReference2 = order.isSell() 
                                    ? "Ask-" 
                                    : "Bid+";
        final String infoHint = String.format("You can also enter percentage of the spread (example:\"%s\"), or another absolute offset (example:\"%s\")",
                                                                        bidReference2 + maxSpreadPercent + "%",
                                                                        bidReference2 + exampleAbsoluteOffset);
        builder.addInputOption(new ResponseOption("Offset", AlgoTradeHelper.getOffsetText(order), infoHint));

        MarketRules rules = order.getMarketRules();

        PriceOffset chosenOffset = getCommand().getSettings().getPriceOffset();

        String currentOffsetAsStr = null;
        Choice currentOffsetChoice = null;

        if (chosenOffset != null) {
            double offsetAmount;
            // AMOUNT values are already a price amount, signed by side; formatOffset adds the sign,
            // so only the magnitude is shown. Other units, such as PERCENT, are shown as stored.
            if (chosenOffset.getUnits() == OffsetUnitsType.AMOUNT) {
                offsetAmount = Math.abs(chosenOffset.getValue());
            } else {
                offsetAmount = chosenOffset.getValue();
            }

            // The preset is formatted with the same method as the standard choices, so the string
            // comparison in the loop below can find an equal one.
            currentOffsetAsStr = formatOffset(order, bidReference, new PriceOffset(chosenOffset.getUnits(), offsetAmount));
            currentOffsetChoice = new Choice(CollectionUtils.format("Use %s", new String[]{currentOffsetAsStr}), BotInput$ActionClass.PRIMARY);
        }

        // Four standard choices, j = 0 to 3, each the AMOUNT that RowModel.addTicks returns for j
        // applied to 0.0 under the order's market rules.
        for (int j = 0; j <= 3; j++) {
            double newOffsetAmount = RowModel.addTicks(0.0, (double) j, rules);

            String strRepresentation = formatOffset(order, bidReference, new PriceOffset(OffsetUnitsType.AMOUNT, newOffsetAmount));

            String strRepresentation2 = strRepresentation;
            // the preset offset takes the place of the equal standard choice
            if (StringUtils.equalsNullSafe(strRepresentation2, currentOffsetAsStr)) {
                builder.addChoice(currentOffsetChoice, (ba, handler) -> acceptOffset(order, chosenOffset, ba, handler));
                // Clearing the preset here keeps it from being added a second time after the loop.
                currentOffsetChoice = null;
            } else {
                strRepresentation2 = CollectionUtils.format("Use %s", new String[]{strRepresentation});
                // The stored amount is negated for buys and kept positive for sells, so an amount
                // of 0.02 is saved as -0.02 on a buy and as 0.02 on a sell. Each lambda captures
                // its own iteration's value.
                double offsetWithSign = order.isBuy() ? -1 : 1;
                double offSetSigned = newOffsetAmount * offsetWithSign;
                builder.addChoice(new Choice(strRepresentation2, new ChoiceValue(strRepresentation2)), (ba, handler) -> deliverAmountOffset(order, offSetSigned, ba, handler));
            }
        }

        // A preset whose text matched none of the four standard strings is appended after them.
        if (currentOffsetChoice != null) {
            builder.addChoice(currentOffsetChoice, (ba, handler) -> setOffsetAndDeliver(order, chosenOffset, ba, handler));
        }

        builder.addChoice(Button.SKIP, this::answerYes);

        return CompletableFuture.completedFuture(builder);

    }

    /**
     * Returns the bare reference for a zero AMOUNT offset. Otherwise it appends a minus for sells
     * or a plus for buys, then the value through OFFSET_FORMAT, then a percent sign for PERCENT
     * units, which are shown even at zero.
     */
    private String formatOffset(Order order, String bidReference, PriceOffset presetOffset) {

        String strRepresentation = bidReference;

        if (presetOffset.getValue() != 0 || presetOffset.getUnits() == OffsetUnitsType.PERCENT) {
            strRepresentation += " " + (order.isSell() ? " - " : " + ") + " " + AlgoTradeHelper.OFFSET_FORMAT.format(presetOffset.getValue());
            if (presetOffset.getUnits() == OffsetUnitsType.PERCENT)
                strRepresentation += "%";
            else
                strRepresentation += StringUtils.EMPTY;
        }
        return strRepresentation;
    }

    private void setOffset(Order order, double delta) {
        PriceOffset offset = new PriceOffset(OffsetUnitsType.AMOUNT, delta);
        AlgoTradeHelper.setPriceOffset(order.getAlgoAttributes(), offset);
    }

    @Override
    public boolean isAvailable() {
        Order o = getOrder();
        if (AlgoTradeHelper.getOrderType((AlgoParams) o) != OrderType.RELATIVE)
            return false;

        // A validation error without command context makes the question available before the flag
        // is consulted.
        if (defaultHandler().validate(o, null) != null) {
            return true;
        }

        PriceOffset priceOffset = AlgoTradeHelper.getPriceOffset(o.getAlgoAttributes());

        boolean priceStepPassed = checkFlag(getKey());

        // Once this step's flag is set the question is not asked again, even if no offset is
        // stored.
        if (priceStepPassed)
            return false;

        // With the flag clear, a missing stored offset means the user still has to choose one.
        if (priceOffset == null)
            return true;

        if (priceOffset.getUnits() == OffsetUnitsType.PERCENT) {
            // A stored PERCENT offset is wrapped in a TimeParser so that isInvalidOffset can check
            // the spread percentage; an invalid one reopens the question.
            TimeParser timeParser = new TimeParser(priceOffset.getValue(), BotParsingUtilities$OffsetType.PERCENT);
            boolean invalidSpreadPercent = AlgoTradeHelper.isInvalidOffset(timeParser);
            if (invalidSpreadPercent)
                return true;
        }

        // Last, the price parsed from the command is checked, and any error message keeps the
        // question available.
        if (defaultHandler().validate(o, getCommand()) != null)
            return true;
        else
            return false;
    }

    @Override
    public ValidatorRule defaultHandler() {
        return PriceOffsetQuestion::checkPrice;
    }

    /**
     * Returns an error message, or null when the price is acceptable or the command carries no
     * price spec. A sell must use the ask with an offset of zero or less, and a buy the bid with
     * zero or more. For example, a buy given bid plus 0.05 passes unless isInvalidOffset rejects
     * it, while an ask reference on a buy yields a "... is not allowed price" message.
     */
    private static String checkPrice(Order order, CommandInfo commandInfo) {
        String priceError = null;

        SideParser parser = commandInfo == null
                ? null
                : commandInfo.getPriceSpec();

        if (parser == null)
            return priceError;

        TimeParser offset = null;

        BotParsingUtilities$OrderPriceType priceType = parser.getPriceType();

        // When the command names the side's own reference price without an offset, the validator
        // stores a zero AMOUNT offset on the order as a side effect and reports no error.
        if ((priceType == BotParsingUtilities$OrderPriceType.ASK && order.isSell())
                || (priceType == BotParsingUtilities$OrderPriceType.BID && order.isBuy())) {
            offset = parser.getOffset();
            if (offset == null) {
                logger.info("Got Bid/Ask price without offset, setting offset to zero.");
                AlgoTradeHelper.setPriceOffset(order.getAlgoAttributes(), new PriceOffset(OffsetUnitsType.AMOUNT, 0.0));
                return null;
            }
        } else {
            offset = parser.getOffset();
        }

        if (offset != null) {
            // a sell is priced off the ask without a positive offset, a buy off the bid without a negative one
            boolean notAllowed;
            if (order.isSell()) {
                notAllowed = parser.getPriceType() != BotParsingUtilities$OrderPriceType.ASK
                        || (parser.getOffset() != null && parser.getOffset().getAmount() > 0d);
            } else {
                notAllowed = parser.getPriceType() != BotParsingUtilities$OrderPriceType.BID
                        || (parser.getOffset() != null && parser.getOffset().getAmount() < 0d);
            }

            if (!notAllowed) {
                if (AlgoTradeHelper.isInvalidOffset(parser.getOffset()))
                    priceError = AlgoTradeHelper.INVALID_OFFSET_MESSAGE;
                return priceError;
            }

            // Rebuilds the rejected price as text. It starts with the lower-cased contenderString
            // of the price type, or empty when there is none. It then adds the amount, with an
            // explicit "+" when zero or more, and "%" for a percentage offset.
            String reference = Optional.ofNullable(parser.getPriceType()).map(BotParsingUtilities$OrderPriceType::contenderString).map(String::toLowerCase).orElse("");
            String suffix = StringUtils.EMPTY;
            if (parser.getOffset() != null) {
                if (StringUtils.isValidDouble(parser.getOffset().getAmount()))
                    suffix = (parser.getOffset().getAmount() >= 0
                                ? "+"
                                : StringUtils.EMPTY) 
                    + AlgoTradeHelper.OFFSET_FORMAT.format(parser.getOffset().getAmount())
                            + ((parser.getOffset().getOffsetType() == BotParsingUtilities$OffsetType.PERCENT) ? "%" : StringUtils.EMPTY);
            }
            String offsetRef = reference + suffix;

            priceError = String.format("%s is not allowed price", StringUtils.highlight(offsetRef));
        } else {
            // Reached only when the price type is not the side's own reference and no offset was
            // parsed, since the other no-offset case already returned.
            priceError = "The Offset is not specified.";

            if (parser.getPriceType() == null && order.getLimitPrice() != Double.MAX_VALUE) {
                logger.error("We must not get here.");
            }
        }

        return priceError;
    }

    /**
     * Skip leaves the order's offset as it is and calls deliverDefault.
     */
    private void answerYes(BotActivity ba, StateHandler handler) {
        deliverDefault(ba);
    }

    /**
     * acceptOffset and setOffsetAndDeliver both store the command's preset offset unchanged, with
     * its own units and sign. The first serves a preset that replaced a standard choice, the
     * second one appended after them.
     */
    private void acceptOffset(Order order, PriceOffset chosenOffset, BotActivity ba, StateHandler handler) {
        AlgoTradeHelper.setPriceOffset(order.getAlgoAttributes(), chosenOffset);
        deliver(ba, handler);
    }

    private void deliverAmountOffset(Order order, double newOffsetAmount, BotActivity ba, StateHandler handler) {
        setOffset(order, newOffsetAmount);
        deliver(ba, handler);
    }

    private void setOffsetAndDeliver(Order order, PriceOffset chosenOffset, BotActivity ba, StateHandler handler) {
        AlgoTradeHelper.setPriceOffset(order.getAlgoAttributes(), chosenOffset);
        deliver(ba, handler);
    }

}
