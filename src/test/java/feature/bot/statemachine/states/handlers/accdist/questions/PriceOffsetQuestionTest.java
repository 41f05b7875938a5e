package feature.bot.statemachine.states.handlers.accdist.questions;

import static org.junit.jupiter.api.Assertions.*;

import feature.algotrader.PriceOffset;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.commands.CommandInfo;
import java.util.List;
import jclient.Contract2;
import jclient.Order;
import jfix.OffsetUnitsType;
import org.junit.jupiter.api.Test;

/** The price offset question offers the offset the command already holds among its standard choices. */
class PriceOffsetQuestionTest {
    private final Order order = new Order(new Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");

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
        command.getSettings().setPriceOffset(new PriceOffset(OffsetUnitsType.AMOUNT, -0.02));
        List<String> labels = new PriceOffsetQuestion(context, command).buildConversation().join()
                .getChoices().stream().map(Choice::getLabel).toList();
        assertEquals(5, labels.size(), labels.toString());
        assertTrue(labels.get(2).endsWith("0.02"), labels.toString());
    }
}
