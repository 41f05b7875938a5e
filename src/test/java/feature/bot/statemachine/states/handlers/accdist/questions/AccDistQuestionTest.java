/*
 * Builds each question's conversation against a stub QuestionContext that serves one shared order.
 * It waits on buildConversation with join and then inspects either the offered choices or the
 * order after a button is selected. Flags always read false and navigation is ignored, so only the
 * order and the CommandInfo settings shape the questions.
 */
package feature.bot.statemachine.states.handlers.accdist.questions;

import static org.junit.jupiter.api.Assertions.*;

import feature.algotrader.AlgoTradeHelper;
import feature.algotrader.PriceOffset;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.commands.CommandInfo;
import java.util.List;
import jclient.Contract2;
import jclient.Order;
import jfix.OffsetUnitsType;
import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeContent;
import org.junit.jupiter.api.Test;

/** The price offset and start time questions of an accumulate/distribute order. */
class AccDistQuestionTest {
    private final Order order = new Order(new Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");

    /**
     * The stub answers every flag with false and drops next and back calls, so a selection can
     * change the order but cannot move the test anywhere.
     */
    private final QuestionContext context = new QuestionContext() {
        public Order getOrder() { return order; }
        public boolean isFlagSet(String key) { return false; }
        public void setFlag(String key, boolean value) { }
        public void next(BotActivity activity) { }
        public void back(BotActivity activity) { }
    };

    @Test
    void aStoredAmountOffsetTakesThePlaceOfItsStandardChoice() {
        CommandInfo command = new CommandInfo();
        // An amount offset of -0.02 is stored in the command's settings before the question is
        // built, so the conversation starts from that offset.
        command.getSettings().setPriceOffset(new PriceOffset(OffsetUnitsType.AMOUNT, -0.02));
        List<String> labels = new PriceOffsetQuestion(context, command).buildConversation().join()
                .getChoices().stream().map(Choice::getLabel).toList();
        // Five choices are expected, and the third ends in 0.02. The stored offset takes a
        // standard choice's slot instead of adding a sixth.
        assertEquals(5, labels.size(), labels.toString());
        assertTrue(labels.get(2).endsWith("0.02"), labels.toString());
    }

    @Test
    void clearDropsTheWholeStart() {
        // Seeds a start time so that clearing has a value to remove.
        order.getAlgoAttributes().put(new AlgoAttribute(new AlgoAttributeContent("activeTimeStart"), 0, "20240105 09:30:00", null));
        new StartTimeQuestion(context, new CommandInfo()).buildConversation().join()
                .select(Button.CLEAR, new BotActivity(new BotContext()));
        // After clearing, the attribute is still present with an empty value, and the start time
        // read back is Long.MAX_VALUE.
        assertEquals("", order.getAlgoAttributes().get("activeTimeStart").getValue());
        assertEquals(Long.MAX_VALUE, AlgoTradeHelper.getStartTime(order.getAlgoAttributes()));
    }
}
