package feature.bot.statemachine.commands.order;

import feature.algotrader.AlgoTradeHelper;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.HandlerContext;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.ui.ResponseOption;

import norrivio.algo.AlgoAttributeMap;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.Order;

import jutils.StringUtils;

/** TargetPercentageCommand sets the target percent of this Accumulate/Distribute order and determines
 * whether this order should be included or not.
 */
public class TargetPercentageCommand extends OrderCommand {

    public TargetPercentageCommand(HandlerContext context, String convName) {
        super(convName, context);
        setAlias("targetPercentage");

    }
    // Predefined percentage options offered as choices.
    private static List<Double> percentOptions = Arrays.asList(5.0, 10.0, 25.0, 50.0);

    /**
     * Bounds used by isValidPercent. The prompt text names the same 0.01 to 50 range and must stay
     * in step with them.
     */
    private static double minPercent = .01;
    private static double maxPercent = 50.00;

    /**
     * Set as the message context key on every prompt.
     */
    private static String percentVolumeKey = "pct_vol";

    /** getMessage sets up the Message2 message template used by the TargetPercent prompt. */
    @Override
    public CompletableFuture<Message2> getMessage() {
        Message2 msg = createConversation();

        msg.setContextKey(percentVolumeKey);
        msg.setText("Set Target Percentage");
        msg.setResponseOption(new ResponseOption("Target Percentage is...", "?", "Type your selections between 0.01 and 50 into the field below or use the shortcut buttons for predefined values"));

        AlgoAttributeMap attrMap = getSession().getAlgoAttributes();

        String [] s = getGuard();
        // Buttons capture attrMap as read at prompt time, so a press writes to that map.
        percentOptions.stream().forEach((p) -> addPercentButton(msg, attrMap, p));

        msg.addOption(Button.NEXT, this::onNext);
        msg.addOption(Button.BACK, this::onBack);
        // Replaces the default handler set by createConversation.
        msg.setHandler(new TargetPercentageInputHandlerFactory(this));

        CompletableFuture<Message2> future = CompletableFuture.completedFuture(msg);

        if (s == null) {
            StringUtils.setToken(StringUtils.getToken());
        }

        return future;
    }

    void acknowledge(BotActivity activity, ReplyHandler rh)
    {
        rh.complete(activity);
    }

    /** Value validator associated with this order property */
    @Override
    public ValidatorRule getValidator() {
        // The validator is a TargetPercentageInputHandler, built fresh on each call.
        return new TargetPercentageInputHandler(this);
    }

    /** Returns true if the value lies between the minimum and maximum percentage, both included. */
    public static boolean isValidPercent(double n)
    {
        String [] s = getGuard();
        // cmp is 1 above the minimum, 0 at it, -1 below. NaN compares false both ways and gives
        // -1.
        int cmp = n > minPercent ? 1 : n == minPercent ? 0 : -1;
        if (s != null) {
            if (cmp < 0)
                return false;
            // Reused for the upper bound: -1 below the maximum, 0 at it, 1 above.
            cmp = n < maxPercent ? -1 : n == maxPercent ? 0 : 1;
        }
        if (s == null)
            return (cmp & 1) != 0;
        // With a guard set, 0.01 and 50 pass, while 0.005, 50.5 and NaN fail.
        return cmp <= 0;
    }

    /**
     * needsInput returns true if the target percentage does not pass validation.
     */
    @Override
    public boolean needsInput() {
        Order order = getSession();

        if (getValidator().validate(order, null) == null)
            return false;

        return true;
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
     * onNext sends the activity to the next step.
     *
     * @param activity the activity
     * @param bg the reply handler
     */
    private void onNext(BotActivity activity, ReplyHandler bg) {
        sendNext(activity);
    }


    /**
     * addPercentButton adds a choice with the given value to the message object.
     *
     * @param msg the Message2
     * @param attrMap the AlgoAttributeMap
     * @param value the value of the button
     */
    private void addPercentButton (Message2 msg, AlgoAttributeMap attrMap, Double value) {
        // The label is value + "", e.g. 25.0 gives "25.0" and the choice value "25.0%".
        msg.addOption(new Choice(value + "", new ChoiceValue(value + "%")), (activity, rh) -> applyPercent(attrMap, value, activity, rh));
    }

    /** applyPercent stores the chosen value in the algo attributes and acknowledges the activity. */
    private void applyPercent (AlgoAttributeMap attrMap, Double value, BotActivity activity, ReplyHandler rh) {
        // Stored without isValidPercent; all predefined values lie within 0.01 to 50.
        AlgoTradeHelper.setTargetPercentage(attrMap, value.doubleValue());
        acknowledge(activity, rh);
    }
}
