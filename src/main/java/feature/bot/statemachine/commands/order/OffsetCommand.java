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
 * OffsetCommand sets the order offset.
 */
public class OffsetCommand extends OrderCommand {

    public OffsetCommand(HandlerContext context, String convName) {
        super(convName, context);
        // Shares the alias "price" with LimitPriceCommand, so both conversations carry the same
        // name.
        setAlias("price");
    }

    /** getMessage sets up the Message2 message template used by the Offset prompt. */
    @Override
    public CompletableFuture<Message2> getMessage() {
        Message2 msg = createConversation();

        msg.setText("Please specify an offset in absolute value");
        msg.addOption(Button.NEXT, this::onNext);
        msg.addOption(Button.BACK, this::onBack);
        // Replaces the default handler set by createConversation.
        msg.setHandler(new OffsetInputHandler(this));

        return CompletableFuture.completedFuture(msg);
    }

    /** Value validator associated with this order property */
    @Override
    public ValidatorRule getValidator() {
        return new OffsetValidator(this);
    }

    /**
     * needsInput returns true if the order type requires an offset that is not yet set.
     */
    @Override
    public boolean needsInput() {
        String [] s = getGuard();
        Order order = getSession();
        OrderType type = order.getOrderType();

        // Unlike LimitPriceCommand, an order without a type skips the offset prompt instead of
        // asking.
        if (s != null && type == null)
            return false;

        boolean offset = type.needsOffset();

        if (s == null)
            return offset;

        // Asks only when the type needs an offset and none is set yet.
        return offset && !StringUtils.isSet(order.getOffset());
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
