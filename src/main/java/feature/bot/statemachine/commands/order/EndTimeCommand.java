package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.Button;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.states.handlers.HandlerContext;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import java.util.concurrent.CompletableFuture;

import jclient.Order;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.order.proc.OrderStatusUtil;

/**
 * Prompts for the end time of the order; the conversation is named "endTime" through the alias.
 */
public class EndTimeCommand extends OrderCommand {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Instantiates a new order end time command.
     *
     * @param context the context
     * @param convName the conv name
     */
    public EndTimeCommand(HandlerContext context, String convName) {
        super(convName, context);
        setAlias("endTime");
    }

    /**
     * Gets the message.
     *
     * @return the message
     */
    @Override
    public CompletableFuture<Message2> getMessage() {
        Message2 msg = createConversation();
        msg.setText("Enter End time");
        msg.addOption(Button.NEXT, this::onNext);
        msg.addOption(Button.BACK, this::onBack);
        msg.setHandler(new EndTimeInputHandler(this));
        return CompletableFuture.completedFuture(msg);
    }

    /**
     * Returns true if the end time still has to be entered.
     */
    @Override
    public boolean needsInput() {
        String [] s = getGuard();
        Order order = getSession();
        int code = order.getTypeCode();

        if (s != null) {
            // Type code 54 with an empty end time text always asks. getEndTime() is dereferenced
            // for every type code here.
            if (code == 54 && StringUtils.isEmpty(order.getEndTime().getText()))
                return true;
            // Otherwise input is needed while OrderStatusUtil.isFinished returns false for the end
            // time text.
            return !OrderStatusUtil.isFinished(order.getEndTime().getText());
        }

        // With a null guard only odd type codes ask; e.g. 54 is even and gives false.
        return (code & 1) != 0;
    }

    /**
     * onBack sends the activity back.
     *
     * @param activity the activity
     * @param rh the rh
     */
    private void onBack(BotActivity activity, ReplyHandler rh) {
        sendBack(activity);
    }

    /**
     * onNext sends the activity to the next step.
     *
     * @param activity the activity
     * @param rh the rh
     */
    private void onNext(BotActivity activity, ReplyHandler rh) {
        sendNext(activity);
    }

    /** Returns the logger. */
    static Logger getLog() {
        return LOG;
    }
}
