package feature.bot.statemachine.states.handlers.accdist.questions;

import static org.junit.jupiter.api.Assertions.*;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.conversation.Message2;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jclient.Contract2;
import jclient.Order;
import jutils.CalendarDate;
import org.junit.jupiter.api.Test;

/** The ActiveTime start question of the accumulate/distribute dialog: preset starts, Back and when it is asked. */
class StartTimeQuestionTest {
    private final Map<String, Boolean> flags = new HashMap<>();
    private int nexts;
    private final Order order;

    StartTimeQuestionTest() {
        Contract2 contract = new Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD");
        contract.setIbTypes(new syvivio.IbTypes("ACTIVETIM"));
        order = new Order(contract, "U1");
        order.getAlgoAttributes().put(new norrivio.algo.AlgoAttribute(
                new norrivio.algo.AlgoAttributeContent(feature.algotrader.AlgoParams2.ACTIVE_TIME_START), -1, null, null));
    }

    private final QuestionContext context = new QuestionContext() {
        public Order getOrder() { return order; }
        public boolean isFlagSet(String key) { return flags.getOrDefault(key, false); }
        public void setFlag(String key, boolean value) { flags.put(key, value); }
        public void next(BotActivity activity) { nexts++; }
        public void back(BotActivity activity) { }
    };

    @Test
    void presetTimeSetsTheActiveTimeStart() {
        StartTimeQuestion question = new StartTimeQuestion(context, new CommandInfo());
        assertTrue(question.isAvailable(), "no start yet");

        Message2 message = question.buildConversation().join();
        List<Choice> choices = message.getChoices();
        assertEquals(List.of("Clear", "9:30:00", "11:00:00", "12:30:00", "14:00:00", "Back"),
                choices.stream().map(Choice::getLabel).toList());
        assertTrue(message.select(new Choice("11:00:00", new ChoiceValue("11:00:00")), new BotActivity(new BotContext())));
        assertEquals(1, nexts);
        assertNull(question.defaultHandler().validate(order, null), "the start is set");
        CalendarDate start = new CalendarDate(feature.algotrader.AlgoTradeHelper.getStartTime(order.getAlgoAttributes()));
        assertEquals(11, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(CalendarDate.today().get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));

        assertTrue(question.isAvailable(), "a start alone does not settle the step");
        message.select(Button.BACK, new BotActivity(new BotContext()));
        assertFalse(question.isAvailable(), "Back settles it");
    }

    @Test
    void ordersWithoutActiveTimeAreNotAsked() {
        order.getContract().setIbTypes(new syvivio.IbTypes("LMT"));
        assertFalse(new StartTimeQuestion(context, new CommandInfo()).isAvailable());
    }
}
