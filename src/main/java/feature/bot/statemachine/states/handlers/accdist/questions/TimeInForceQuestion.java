/*
 * Asks for the order's time in force, using the two single-character codes in choices, which
 * FieldFormatter maps to and from names. buildConversation shows the current value and offers
 * every code except the current one. It drops the second code when TifSupport reports it
 * unsupported for the order. That same support check drives isAllowed, describeChoices (a
 * comma-separated text exposed through choicesDescription) and defaultChoice. defaultChoice
 * returns the only allowed code, or a space when more than one is allowed. Picking a code writes
 * its name back to the order and delivers the next step. isHidden hides the question whenever the
 * current code is anything but the first choice.
 */
package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ConversationBuilder;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.ui.ResponseOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.Order;

import jfix.FieldFormatter;

import jutils.StringUtils;

import syvivio.TifSupport;

public class TimeInForceQuestion extends AccDistQuestion {
    /**
     * Codes in the order they are offered; index 1 is the one whose support isOptionOneEnabled
     * checks.
     */
    public static final char[] choices = new char[]{'0', '1'};

    public TimeInForceQuestion(QuestionContext context, CommandInfo commandInfo) {
        super("TIF", context, commandInfo);
    }

    @Override
    public boolean isHidden() {
        int[] flags_3 = getFlags();
        // With flags set, the result is true for any current code other than '0', so only an order
        // already on the first code can show the question.
        char timeInForce = FieldFormatter.nameToCode(getOrder().getTimeInForce());
        if (flags_3 != null)
            timeInForce = timeInForce != '0'
                    ? ((char) 1)
                    : ((char) 0);
        boolean result = ((timeInForce & 1) != 0);
        return result;
    }

    @Override
    public CompletableFuture<Message2> buildConversation()
    {
        Order order = getOrder();
        int[] flags_11 = getFlags();
        ConversationBuilder builder = createConversation();
        builder.add("Set the Time-in-Force to...");
        char timeInForce = FieldFormatter.nameToCode(order.getTimeInForce());
        if (flags_11 != null) {
            // Compared with a space, the value defaultChoice returns when there is no single code.
            // Any other code shows its description as the current value; a space shows "?".
            timeInForce = timeInForce != ((char) 32 )
                ? ((char) 1)
                : ((char) 0);
        }

        String ctxMenuLabel = timeInForce != 0
            ? FieldFormatter.describe(FieldFormatter.nameToCode(order.getTimeInForce()))
            : "?";
        builder.add(new ResponseOption("Time-in-Force", ctxMenuLabel));
        char[] options = choices;
        int originalCount = options.length;
        int count = 0;
        while (true) {
            if (count < originalCount){
                char choice = options[count];
                if (flags_11 == null) break;
                if (flags_11 != null){
                    skip: {
                        // The order's current code is never offered again as a choice.
                        if (FieldFormatter.nameToCode(order.getTimeInForce()) != choice) {
                            char cmdChoice = choice;
                            if (flags_11 != null) {
                                if (cmdChoice == '1') {
                                    // The second code is offered only when isOptionOneEnabled
                                    // reports the order supports it; otherwise the skip block
                                    // leaves it out.
                                    cmdChoice = isOptionOneEnabled(order)
                                        ? '\001'
                                        : '\000';
                                    if (flags_11 != null) {
                                        if (cmdChoice == '\000')
                                            break skip;
                                        cmdChoice = choice;
                                    }
                                }
                            }

                            String label = FieldFormatter.describe(cmdChoice);
                            // The lambda captures the original code, so applyTif stores exactly
                            // the code that was shown.
                            builder.add(
                                new Choice(label, new ChoiceValue(label)),
                                (activity, handler) -> applyTif(order, choice, activity, handler));
                        }
                    }
                    // The index advances whether or not the code was offered, so each code is
                    // visited once.
                    count++;
                }
                if (flags_11 != null) {
                    continue;
                }
            }
            builder.add(Button.BACK, this::goBack);
            break;
        }

        CompletableFuture result = CompletableFuture.completedFuture(builder);
        return result;
    }

    /**
     * With flags set, returns true only for a code listed in choices. The second code also needs
     * isOptionOneEnabled, so on an order without support '1' gives false. A code not listed falls
     * through to false.
     */
    public static boolean isAllowed(Order order, char choice) {
        int[] flags = getFlags();
        char[] options = choices;
        int[] flags2 = flags;
        int size = options.length;
        int i = 0;
        while (i < size) {
            char allowed = options[i];
            if (flags2 != null) {
                if (allowed == choice) {
                    if (flags2 == null)
                        return choice != 0;
                    // the second choice is only offered when the order enables it
                    if (choice != '1')
                        return true;
                    boolean valid = isOptionOneEnabled(order);
                    if (flags2 == null)
                        return valid;
                    if (valid)
                        return true;
                }
                i++;
            }
            if (flags2 == null)
                break;
        }
        return false;
    }

    /**
     * Joins the descriptions of the offered codes with ", ". Because the separator depends on
     * whether str already has text, leaving out the second code gives just the first description,
     * with no trailing comma.
     */
    private String describeChoices(Order order)
    {
        String str = "";
        int[] flags = getFlags();
        char[] choices2 = choices;
        int[] flags2 = flags;
        int size = choices2.length;
        int i = 0;
        while (i < size) {
            char allowed = choices2[i];
            boolean separator = allowed != 0;
            skip: {
                if (flags2 != null) {
                    if (allowed == '1') {
                        boolean valid = isOptionOneEnabled(order);
                        if (!valid)
                            break skip;
                    }
                    separator = StringUtils.isNotEmpty(str);
                }
                if (separator)
                    str += ", ";
                str += FieldFormatter.describe(allowed);
            }
            i++;
            if (flags2 == null)
                break;
        }
        String str2 = str;
        return str2;
    }

    /**
     * Collects the allowed codes in order. With exactly one, for example only the first code when
     * the second is unsupported, that code is returned. With both allowed, a space is returned to
     * mean no single default.
     */
    public static char defaultChoice(Order order) {
        int[] flags = getFlags();
        List<Character> allowed = new ArrayList<>();
        int[] flags2 = flags;
        for (int i = 0, size = choices.length; i < size; i++) {
            char choice = choices[i];
            if (flags2 != null) {
                if (choice == '1'/*49*/) {
                    boolean valid = isOptionOneEnabled(order);
                    if (flags2 != null && valid)
                        allowed.add(choice);
                }
                else allowed.add(choice);
                if (flags2 != null)
                    continue;
            }
            break;
        }
        int size = allowed.size();
        char choice;
        if (flags2 == null) {
            choice = (char)size;
            return choice;
        }
        if (size == 1) {
            choice = allowed.get(0).charValue();
            return choice;
        }
        choice = ' ';
        return choice;
    }

    @Override
    public boolean isAvailable() {
        // With flags set: asked whenever the validator returns a message. Otherwise it is skipped
        // when the command's rule is allowed in acc-dist, when the command is pending, or when the
        // flag for this key is set.
        Order order = getOrder();
        int[] flags_16 = getFlags();
        TimeInForceQuestion question = this;
        if (flags_16 != null) {
            if (question.defaultHandler().validate(order, null) != null)
                return true;
            question = this;
        }

        CommandInfo command = question.getCommand();
        if (flags_16 != null) {
            // A command without a rule skips this check and goes straight to the pending test.
            if (command.getRule() != null) {
                boolean allowedInAccDist = command.getRule().isAllowedInAccDist();
                if (flags_16 == null)
                    return allowedInAccDist;
                if (allowedInAccDist)
                    return false;
            }
        }

        boolean pendingQ = command.isPending();
        if (flags_16 != null) {
            if (pendingQ)
                return false;
            pendingQ = checkFlag(getKey());
        }
        if (flags_16 != null) {
            if (pendingQ)
                return false;
            pendingQ = true;
        }
        return pendingQ;
    }

    @Override
    public ValidatorRule defaultHandler()
    {
        TifValidator validator = new TifValidator(this);
        return validator;
    }

    private void goBack(BotActivity activity, ReplyHandler handler)
    {
        deliverDefault(activity);
    }

    private void applyTif(Order order, char tif, BotActivity activity, ReplyHandler handler)
    {
        // The code is turned back into its name before being set on the order.
        order.setTimeInForce(FieldFormatter.codeToName(tif));
        deliver(activity, handler);
    }

    /** Whether the order may be good till cancelled, the second of the choices, by its session's times in force. */
    private static boolean isOptionOneEnabled(Order order)
    {
        return TifSupport.isSupported(order, FieldFormatter.codeToName(choices[1]));
    }

    // Gives the validator access to the list of offered choices.
    static String choicesDescription(TimeInForceQuestion question, Order order)
    {
        return question.describeChoices(order);
    }
}
