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

/**
 * StartTimeCommand prompts then sets the start time for this order.
 */
public class StartTimeCommand extends OrderCommand {

    private static final Logger LOG = LogManager.getLogger();

    public StartTimeCommand(HandlerContext context, String convName) {
        super(convName, context);
        setAlias("startTime");
    }

    /** getMessage sets up the Message2 message template used by the StartTime prompt. */
    @Override
    public CompletableFuture<Message2> getMessage() {
        Message2 msg = createConversation();

        msg.setText("Enter Start time");
        msg.addOption(Button.NEXT, this::onNext);
        msg.addOption(Button.BACK, this::onBack);
        msg.setHandler(new StartTimeInputHandler(this));

        return CompletableFuture.completedFuture(msg);
    }

    /**
     * needsInput returns true if the start time still has to be entered.
     */
    @Override
    public boolean needsInput() {
        Order order = getSession();
        String [] s = getGuard();
        int code = order.getTypeCode();

        if (s != null) {
            // Only type code 54 can ask here. The checks run in order, so each level is checked
            // before the next is read from it.
            if (code == 54) {
                // The cast selects the Object overload of isUnset.
                if (StringUtils.isUnset((Object) order.getDetails()))
                    return true;
                if (StringUtils.isUnset(order.getDetails().getStartTime()))
                    return true;
                if (StringUtils.isUnset(order.getDetails().getStartTime().getTime()))
                    return true;
            }
            // Resetting code makes the final test false, so with a guard set every other case
            // skips the prompt.
            code = 0;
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

    /**
     * Gets the Logger.
     *
     * @return the Logger
     */
    static Logger getLog() {
        return LOG;
    }
}
