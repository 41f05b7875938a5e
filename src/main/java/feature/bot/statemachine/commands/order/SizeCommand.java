package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.Button;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.HandlerContext;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import java.util.concurrent.CompletableFuture;

import jclient.Order;

/**
 * SizeCommand changes the size of this order.
 */
public class SizeCommand extends OrderCommand {

    public SizeCommand(HandlerContext context, String convName) {
        super(convName, context);
        // The conversation is named "size" through the alias, whatever convName is.
        setAlias("size");
    }

    /** getMessage sets up the Message2 message template used by the size. */
    @Override
    public CompletableFuture<Message2> getMessage() {
        Message2 msg = createConversation();

        msg.setText("Please specify a valid order size");
        msg.addOption(Button.NEXT, this::onNext);
        msg.addOption(Button.BACK, this::onBack);
        // Replaces the default handler set by createConversation.
        msg.setHandler(new SizeInputHandler(this));

        return CompletableFuture.completedFuture(msg);
    }

    /** Value validator associated with this order property */
    @Override
    public ValidatorRule getValidator() {
        return new SizeValidator(this);
    }

    /**
     * needsInput returns true if the size does not pass validation.
     */
    @Override
    public boolean needsInput() {
        Order order = getSession();

        // A null result from SizeValidator means the size is valid; any message means the prompt
        // is shown. A new validator is built on each call.
        if (getValidator().validate(order, null) == null)
            return false;

        return true;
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
