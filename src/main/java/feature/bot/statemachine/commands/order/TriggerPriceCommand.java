package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.Button;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.HandlerContext;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import java.util.concurrent.CompletableFuture;

import jclient.Order;

import syvivio.OrderType;

import jutils.StringUtils;

/**
 * TriggerPriceCommand prompts for the trigger or stop price of the order.
 */
public class TriggerPriceCommand extends OrderCommand {

    /**
     * The alias equals convName, so the conversation carries convName either way.
     */
    public TriggerPriceCommand(HandlerContext context, String convName) {
        super(convName, context);
        setAlias(convName);
    }

    /** getMessage sets up the Message2 message template used by the price prompt. */
    @Override
    public CompletableFuture<Message2> getMessage() {
        String [] s = getGuard();
        Message2 msg = createConversation();

        String name = getName();

        // Any name other than "stopPrice" gets the trigger-price text. With a null guard the raw
        // name itself is shown as the text.
        if (s != null) {
            name = name.equals("stopPrice") ? "Please specify a stop price in absolute value"
                    : "Please specify trigger price in absolute value";
        }

        msg.setText(name);
        msg.addOption(Button.NEXT, this::onNext);
        msg.addOption(Button.BACK, this::onBack);
        // Replaces the default handler set by createConversation.
        msg.setHandler(new TriggerPriceInputHandler(this));

        return CompletableFuture.completedFuture(msg);
    }

    /** Value validator associated with this order property */
    @Override
    public ValidatorRule getValidator() {
        return new StopPriceValidator(this);
    }

    /**
     * needsInput returns true if the order type requires the price and it is not set.
     */
    @Override
    public boolean needsInput() {
        Order order = getSession();
        String [] s = getGuard();
        OrderType type = order.getOrderType();

        // Asks while no order type is chosen yet; this check comes before type is dereferenced.
        if (type == null)
            return true;

        // Only the exact name "triggerPrice" checks the trigger price; every other name checks the
        // stop price.
        boolean trigger = getName().equals("triggerPrice");

        if (s == null)
            return trigger;

        if (trigger)
            return type.needsTriggerPrice() && !StringUtils.isSet(order.getTriggerPrice());

        return type.needsStopPrice() && !StringUtils.isSet(order.getStopPrice());
    }

    /**
     * onBack.
     *
     * @param activity the activity
     * @param bg the reply handler
     */
    private void onBack(BotActivity activity, ReplyHandler bg) {
        sendBack(activity);
    }

    /**
     * onNext.
     *
     * @param activity the activity
     * @param bg the reply handler
     */
    private void onNext(BotActivity activity, ReplyHandler bg) {
        sendNext(activity);
    }
}
