/*
 * Sets up a two-step BotActivity, a RandomizeSizeQuestion and then a WaitForFillQuestion, where
 * both steps edit one order's algo attributes. Choices then go through a default StateHandler. The
 * QuestionContext keeps flags in a map and moves the activity forward or back. Each test starts
 * just after the handler's first handleInput call, with the size question asked.
 */
package feature.bot.statemachine;

import static org.junit.jupiter.api.Assertions.*;

import feature.algotrader.AlgoParams2;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.states.handlers.accdist.questions.QuestionContext;
import feature.bot.statemachine.states.handlers.accdist.questions.RandomizeSizeQuestion;
import feature.bot.statemachine.states.handlers.accdist.questions.WaitForFillQuestion;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jclient.Contract2;
import jclient.Order;
import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeContent;
import org.junit.jupiter.api.Test;

/** How the bot's state handler passes on what the user picked: a jump to a named step, an update, or an answer to the step asked. */
class BotInputDispatchTest {
    private final Order order = new Order(new Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");
    private final Map<String, Boolean> flags = new HashMap<>();
    private final BotActivity activity = new BotActivity(new BotContext());
    private final StateHandler handler = new StateHandler() { };

    /**
     * Flags read false until set, and next and back step the activity directly.
     */
    private final QuestionContext context = new QuestionContext() {
        public Order getOrder() { return order; }
        public boolean isFlagSet(String key) { return flags.getOrDefault(key, false); }
        public void setFlag(String key, boolean value) { flags.put(key, value); }
        public void next(BotActivity state) { state.advance(); }
        public void back(BotActivity state) { state.back(); }
    };

    private final RandomizeSizeQuestion size = new RandomizeSizeQuestion(context, new CommandInfo());
    private final WaitForFillQuestion wait = new WaitForFillQuestion(context, new CommandInfo());

    BotInputDispatchTest() {
        // Each question's attribute is placed on the order with no value, so the tests can see
        // whether an answer was written.
        for (String key : new String[] { AlgoParams2.RANDOMIZE_SIZE_55, AlgoParams2.WAIT_FOR_FILL }) {
            order.getAlgoAttributes().put(new AlgoAttribute(new AlgoAttributeContent(key), -1, null, null));
        }
        activity.addStep(size);
        activity.addStep(wait);
        // Runs only once both steps are added, leaving the size question as the current step.
        handler.handleInput(activity);
    }

    @Test
    void anAnswerToTheAskedStepIsTakenAndTheNextStepAsked() throws Exception {
        assertSame(size, activity.getCurrentStep());
        // YES answers the size question, writing true to its attribute and moving on to the wait
        // step.
        handler.processInput(activity, Button.YES);
        assertEquals(Boolean.TRUE, order.getAlgoAttributes().get(AlgoParams2.RANDOMIZE_SIZE_55).getValue());
        assertSame(wait, activity.getCurrentStep());
    }

    @Test
    void aChoiceTheStepDoesNotOfferAsksItAgain() throws Exception {
        var first = activity.getPendingMessage();
        // The size question does not offer ACCEPT, so the step stays, a new pending message
        // replaces the first, and the attribute keeps no value.
        handler.processInput(activity, Button.ACCEPT);
        assertSame(size, activity.getCurrentStep());
        assertNotSame(first, activity.getPendingMessage());
        assertNull(order.getAlgoAttributes().get(AlgoParams2.RANDOMIZE_SIZE_55).getValue());
    }

    @Test
    void aNextActionChoiceJumpsToItsStepAndAnUpdateGoesToTheController() throws Exception {
        // The next action waitForFill names the step to jump to, skipping the size question.
        handler.processInput(activity, new Choice("Wait", BotInput$ActionClass.PRIMARY).setNextAction("waitForFill"));
        assertSame(wait, activity.getCurrentStep());

        List<Choice> updates = new ArrayList<>();
        // A choice marked as an update goes to the controller and leaves the current step where it
        // was.
        activity.setController(() -> (choice, state) -> updates.add(choice));
        Choice update = new Choice("Refresh", BotInput$ActionClass.PRIMARY).setUpdate();
        handler.processInput(activity, update);
        assertEquals(List.of(update), updates);
        assertSame(wait, activity.getCurrentStep());
    }
}
