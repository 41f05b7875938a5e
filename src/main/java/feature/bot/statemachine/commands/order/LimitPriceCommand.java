package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.Button;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.QuoteValue;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.HandlerContext;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;
import jclient.Order;
import jclient.User;

import syvivio.OrderType;

import jutils.StringUtils;

/**
 * LimitPriceCommand prompts if the order has a limit price, and determines
 * whether this order should be included or not.
 */
public class LimitPriceCommand extends OrderCommand {

    public LimitPriceCommand(HandlerContext context, String convName) {
        super(convName, context);
        // Shares the alias "price" with OffsetCommand, so both conversations carry the same name.
        setAlias("price");
    }

    /** getMessage sets up the Message2 message template used by the LimitPrice prompt. */
    @Override
    public CompletableFuture<Message2> getMessage() {
        String [] s = getGuard();
        Message2 msg = createConversation();

        msg.setText("Please specify a limit price in absolute value");

        // With a null guard only the text is set: no buttons are added and the default handler
        // from createConversation stays.
        if (s != null) {
            User user = getSession().getUser();

            // Show the snapshot button only for a client with a command source, the snapshot flag set
            // and at least one quote that has a last price.
            if (user.isClient() && getCommandSource() != null) {
                // The snapshot flag is looked up for the session user on each call.
                boolean snapshotCheck = ClientContext.getInstance().getBotSettings().getUserSettings(getSession().getUser()).isSnapshotFlag();
                if (s != null)
                    snapshotCheck = snapshotCheck && getCommandSource().getQuotes().stream().anyMatch(QuoteValue::hasLastPrice);
                if (snapshotCheck)
                    msg.addOption(Button.SNAPSHOT, this::requestSnapshot);
            }

            msg.addOption(Button.NEXT, this::onNext);
            msg.addOption(Button.BACK, this::onBack);
            // Replaces the default handler set by createConversation.
            msg.setHandler(new LimitPriceInputHandler(this));
        }

        return CompletableFuture.completedFuture(msg);
    }

    /** Value validator associated with this order property */
    @Override
    public ValidatorRule getValidator() {
        return new LimitPriceValidator(this);
    }

    /**
     * needsInput returns true if the order type requires a limit price that is not yet set.
     */
    @Override
    public boolean needsInput() {
        String [] s = getGuard();
        Order order = getSession();
        OrderType type = order.getOrderType();

        // The null-type check must come before type.needsLimitPrice, which dereferences type.
        if (s != null && type == null)
            return true;

        // needsLimitPrice takes the whole order, so the answer can depend on more than the type.
        boolean required = type.needsLimitPrice(order);

        if (s == null)
            return required;

        if (!required)
            return false;

        // A valid limit price ends the prompt regardless of the reference price.
        if (StringUtils.isValidPrice(order.getLimitPrice()))
            return false;

        // A set reference price stands in for the limit price only when the type uses one.
        if (StringUtils.isSet(order.getDetails().getReferencePrice()) && type.usesReferencePrice())
            return false;

        return true;
    }

    /**
     * onBack.
     *
     * @param activity the activity
     * @param rh the rh
     */
    private void onBack(BotActivity activity, ReplyHandler rh) {
        sendBack(activity);
    }

    /**
     * onNext.
     *
     * @param activity the activity
     * @param rh the rh
     */
    private void onNext(BotActivity activity, ReplyHandler rh) {
        sendNext(activity);
    }

    /**
     * requestSnapshot sends a data request
     */
    private void requestSnapshot(BotActivity activity, ReplyHandler rh) {
        // Asks for the regulatory snapshot only; the list is fixed-size.
        sendWithQuoteTypes(activity, Arrays.asList(BotQuoteType.REGULATORY_SNAPSHOT_MD),
                (response) -> sendSnapshotReply(rh, activity, response));
    }

    /**
     * sendSnapshotReply hands the original activity to the reply handler.
     */
    private static void sendSnapshotReply (ReplyHandler rh, BotActivity activity, BotActivity reply){
        // The quote reply is ignored; the original activity is completed.
        rh.complete(activity);
    }
}
