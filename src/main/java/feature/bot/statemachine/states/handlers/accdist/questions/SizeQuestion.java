/*
 * Asks for the total number of shares. buildConversation shows the current quantity, or "?" when
 * it is not a valid quantity, and adds Next when the quantity already passes OrderSizeValidator.
 * For USD contracts it asks the contract's price requester for a price, and hands the builder and
 * an uncompleted future to SizePriceCallback. For any other currency it adds Back and completes
 * the future at once. sizeChoices builds price-tiered preset sizes and is reached from outside
 * only through getSizeChoices. isAvailable skips the question when the command already names the
 * order's current size or the flag for this key is set.
 */
package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.bot.nlp.BotParsingUtilities;
import feature.bot.nlp.InstrumentParser;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ConversationBuilder;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.ui.ResponseOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.PriceType;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.Order;
import jclient.order.CalculationIntent;
import jclient.order.OrderCalculator;
import jclient.record.KeepAlivePreference;

import jutils.Quantity;
import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

public class SizeQuestion extends AccDistQuestion
{
    public SizeQuestion(QuestionContext context, CommandInfo commandInfo)
    {
        super("size", context, commandInfo);
    }

    @Override
    public CompletableFuture<Message2> buildConversation()
    {
        ConversationBuilder builder = createConversation();
        int[] flags_6 = getFlags();
        Order order = getOrder();
        // Casting to long drops any fraction, so the shown quantity is a whole number.
        long quantityValue = (long) order.getQuantity().getValue();
        String quantity = String.valueOf(quantityValue);
        String side = order.isSell() ? "Sell" : "Buy";
        builder.add(CollectionUtils.format("How many total shares do you wish to %s?", new String[]{side}));
        boolean quantityValid = StringUtils.isValidQuantity(quantityValue);
        builder.add(new ResponseOption(
            "Quantity",
            quantityValid ? quantity : "?",
            "You can enter any whole number. You will be asked for increments later."));

        // On the price-request path this method never completes the future itself. It is handed to
        // SizePriceCallback together with the builder.
        CompletableFuture completion = new CompletableFuture();
        // Contracts that use a midpoint are priced at the bid/ask midpoint; all others at the last
        // or close price.
        PriceType type = order.getContract().usesMidpoint() ? PriceType.BIDASK_MIDPOINT : PriceType.LAST_OR_CLOSE;
        boolean verified = quantityValid;
        if (flags_6 != null) {
            String message;
            if (verified) {
                // A null message means the quantity passes validation, which is what unlocks Next.
                message = defaultHandler().validate(order, null);
                if (flags_6 != null) {
                    if (message == null) {
                        builder.add(Button.NEXT, this::proceed);
                    }
                    // Whatever the validator returned, the string is then replaced by the currency
                    // to compare against, so Next does not change whether a price is requested.
                    message = "USD";
                }
            } else {
                message = "USD";
            }
            // Only a contract whose currency equals "USD" goes on to the price request; an invalid
            // quantity gets the same check.
            verified = message.equals(order.getContract().getCurrency());
        }

        request: {
            if (flags_6 != null) {
                if (verified) {
                    SizePriceCallback quoter = new SizePriceCallback(this, order, quantity, builder, completion);
                    // The requester keeps its current keep-alive preference and is passed 2000
                    // with the callback; this method then returns without completing the future.
                    order.getContract().getPriceRequester().withPreference(KeepAlivePreference.AS_IS)
                        .requestPrice(type, Record.PriceUsage.VALUE_POSITION, 2000, quoter);
                    if (flags_6 != null) {
                        break request;
                    }
                }
                // Without a price request there are no price-based presets, only Back, and the
                // future completes here with the builder.
                builder.add(Button.BACK, this::goBack);
                completion.complete(builder);
            }
        }

        if (StringUtils.isEnabled()) {
            setFlags(new int[4]);
        }
        return completion;
    }

    private List<Quantity> sizeChoices(Order order, double price) {
        int[] flags_14 = getFlags();
        // With flags set, a price strictly above 100 picks 10000 through 250000; 100 or below
        // picks 10000 through 750000. For example, a price of 150 gives 10000, 25000, 50000,
        // 100000, 250000, while exactly 100 gives the list ending at 750000.
        int comparison = price > 100.0 ? 1 : price == 100.0 ? 0 : -1;
        List choices;
        select: {
            if (flags_14 != null) {
                if (comparison > 0) {
                    choices = Arrays.asList(new Quantity[]{
                        Quantity.of(10000L),
                        Quantity.of(25000L),
                        Quantity.of(50000L),
                        Quantity.of(100000L),
                        Quantity.of(250000L)
                    });
                    break select;
                }
                // Reused as the array length for the five presets of the lower-price tier.
                comparison = 5;
            }
            Quantity[] presets = new Quantity[comparison];
            presets[0] = Quantity.of(10000L);
            presets[1] = Quantity.of(100000L);
            presets[2] = Quantity.of(250000L);
            presets[3] = Quantity.of(500000L);
            presets[4] = Quantity.of(750000L);
            choices = Arrays.asList(presets);
        }

        // Presets are kept in tier order only when the contract's calculator allows them for
        // SUBMIT on the order's side.
        OrderCalculator calculator = order.getContract().getOrderCalculator();
        List<Quantity> result = new ArrayList<>();
        for (Quantity size : (List<Quantity>) choices) {
            boolean validSize = calculator.allows(size, CalculationIntent.SUBMIT, order.getSide());
            if (flags_14 != null && validSize) {
                result.add(size);
            }
            if (flags_14 == null) {
                break;
            }
        }
        return result;
    }

    @Override
    public ValidatorRule defaultHandler()
    {
        OrderSizeValidator validator = new OrderSizeValidator(this);
        return validator;
    }

    @Override
    public boolean isAvailable()
    {
        Order order = getOrder();
        // With flags set: asked whenever the validator returns a message. Otherwise it is skipped
        // when the flag for this key is set, or when the parsed size equals the order's quantity,
        // and asked in the rest.
        int[] flags_20 = getFlags();
        SizeQuestion question = this;
        if (flags_20 != null) {
            if (question.defaultHandler().validate(order, null) != null) {
                return true;
            }
            question = this;
        }

        CommandInfo info = question.getCommand();
        InstrumentParser instruments = info.getInstrumentParser();
        int change;
        check: {
            if (flags_20 != null) {
                if (instruments == null) {
                    change = checkFlag(getKey()) ? 1 : 0;
                    break check;
                }
                instruments = info.getInstrumentParser();
            }
            // The size is parsed from the command's instruments against the order's contract. For
            // example, a parsed 500 with an order quantity of 500 returns false; a parsed 400
            // falls back to the flag check.
            Quantity value = BotParsingUtilities.parseOrderSize(instruments, order.getContract());
            change = Quantity.isPresent(value) ? 1 : 0;
            if (flags_20 != null) {
                if (change != 0) {
                    double requested = value.doubleValue();
                    double current = order.getQuantity().getValue();
                    change = requested > current ? 1 : requested == current ? 0 : -1;
                    if (flags_20 != null) {
                        if (change == 0) {
                            return false;
                        }
                        change = checkFlag(getKey()) ? 1 : 0;
                    }
                } else {
                    change = checkFlag(getKey()) ? 1 : 0;
                }
            }
        }

        if (flags_20 != null) {
            if (change != 0) {
                return false;
            }
            change = 1;
        }
        return change != 0;
    }

    private void goBack(BotActivity activity, ReplyHandler handler)
    {
        deliverDefault(activity);
    }

    private void proceed(BotActivity activity, ReplyHandler handler)
    {
        // Next keeps the current quantity and moves on through deliver.
        deliver(activity, handler);
    }

    // Gives the price callback access to the size presets.
    static List getSizeChoices(SizeQuestion question, Order order, double price)
    {
        return question.sizeChoices(order, price);
    }
}
