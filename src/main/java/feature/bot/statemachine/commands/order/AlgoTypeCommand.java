package feature.bot.statemachine.commands.order;

import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.BotMessage;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.HandlerContext;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import java.util.concurrent.CompletableFuture;

import jclient.Order;

import jutils.StringUtils;

/**
 * AlgoTypeCommand handles the algotype initialization of the order process.
 */
public class AlgoTypeCommand extends OrderCommand {

    /**
     * convName only names the step; the conversation itself is named "algo_type" through the
     * alias.
     */
    public AlgoTypeCommand(HandlerContext context, String convName) {
        super(convName, context);
        setAlias("algo_type");
    }

    /**
     * getMessage sets up the Message2 message template used by the algotype
     * initialization.
     */
    @Override
    public CompletableFuture<Message2> getMessage() {
        Message2 msg = createConversation();
        String [] s = getGuard();

        // The choice callbacks only send a confirmation message; they don't change the order.
        msg.setText("What type of Algo would you like to use?");
        msg.addOption(new Choice("Accumulate/Distribute", new ChoiceValue("Accumulate/Distribute")), AlgoTypeCommand::announceAccumulateDistribute);
        msg.addOption(new Choice("Percent of Volume", new ChoiceValue("Percent of Volume")), AlgoTypeCommand::announcePercentVolume);

        msg.addOption(Button.NEXT, this::onNext);
        msg.addOption(Button.BACK, this::onBack);
        // Replaces the default handler set by createConversation.
        msg.setHandler(new AlgoTypeInputHandler(this));

        CompletableFuture<Message2> future = CompletableFuture.completedFuture(msg);

        // Swaps the shared guard for a new array, which every command and validator then sees. Any
        // non-null array keeps the same branches.
        if (StringUtils.isEnabled())
            setGuard(new String [3]);

        return future;
    }

    void acknowledge(BotActivity activity, ReplyHandler rh)
    {
        rh.complete(activity);
    }

    /** Value validator associated with this order property */
    @Override
    public ValidatorRule getValidator() {
        // A new validator is created on each call, including every call from needsInput.
        return new AlgoTypeValidator(this);
    }

    /**
     * needsInput returns true if the algo type does not pass validation.
     */
    @Override
    public boolean needsInput() {
        Order user = getSession();

        // A null result means valid. Any string, including the empty string AlgoTypeValidator
        // returns, means the prompt is shown.
        if (getValidator().validate(user, null) == null)
            return false;

        return true;
    }

    /**
     * onBack sends the activity back.
     *
     * @param activity the activity
     * @param rh the reply handler
     */
    private void onBack(BotActivity activity, ReplyHandler rh) {
        sendBack(activity);
    }

    /**
     * onNext sends the activity to the next step.
     *
     * @param activity the activity
     * @param rh the reply handler
     */
    private void onNext(BotActivity activity, ReplyHandler rh) {
        sendNext(activity);
    }

    /** announcePercentVolume replies that Percent of Volume is used. */
    private static void announcePercentVolume(BotActivity activity, ReplyHandler rh) {
        activity.send(new BotMessage(StringUtils.format("Use %s", new String[]{"Percent of Volume"})));
    }

    /** announceAccumulateDistribute replies that Accumulate/Distribute is used. */
    private static void announceAccumulateDistribute(BotActivity activity, ReplyHandler rh) {
        activity.send(new BotMessage(StringUtils.format("Use %s", new String[]{"Accumulate/Distribute"})));
    }
}
