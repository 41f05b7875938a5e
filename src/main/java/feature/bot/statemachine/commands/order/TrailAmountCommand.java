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
 * TrailAmountCommand prompts if the order has a trail amount, and determines
 * whether this order should be included or not.
 */
public class TrailAmountCommand extends OrderCommand {

    public TrailAmountCommand(HandlerContext context, String convName) {
        super(convName, context);
        setAlias("trailAmount");
    }

    /** getMessage sets up the Message2 message template used by the TrailAmount prompt. */
    @Override
    public CompletableFuture<Message2> getMessage() {
        Message2 msg = createConversation();
        msg.setText("Please specify trail amount in absolute or percent value, ex: 5% or 0.05");
        msg.addOption(Button.NEXT, this::onNext);
        msg.addOption(Button.BACK, this::onBack);
        // Replaces the default handler set by createConversation with the factory.
        msg.setHandler(new TrailAmountInputHandlerFactory(this));
        return CompletableFuture.completedFuture(msg);
    }

    /** Value validator associated with this order property */
    @Override
    public ValidatorRule getValidator() {
        // The validator is a TrailAmountInputHandler, built fresh on each call.
        return new TrailAmountInputHandler(this);
    }

    /**
     * needsInput returns true if the order type requires a trail amount that is not yet set.
     */
    @Override
    public boolean needsInput() {
        Order order = getSession();
        OrderType type = order.getOrderType();
        String [] s = getGuard();

        // With a guard set, asks only when the type needs a trail amount and none is set. The
        // order type is dereferenced in both branches, so it must be non-null.
        return (s != null ? (type.needsTrailAmount() && !StringUtils.isSet(order.getTrailAmount())) : type.needsTrailAmount())
                ;
    }

    /**
     * onBack sends the activity back.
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
