package feature.bot.statemachine.states.handlers.accdist.questions;

import static org.junit.jupiter.api.Assertions.*;

import feature.algotrader.AlgoParams2;
import feature.algotrader.AlgoTradeHelper;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.Message2;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jclient.Contract2;
import jclient.Order;
import org.junit.jupiter.api.Test;

/** The increment question of the accumulate/distribute dialog: presets sized to the total quantity, the pick stored as the increment. */
class IncrementSizeQuestionTest {
    private final Map<String, Boolean> flags = new HashMap<>();
    private int nexts;
    private final Order order = new Order(new Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");

    IncrementSizeQuestionTest() {
        order.setSide('1');
        order.getAlgoAttributes().put(new norrivio.algo.AlgoAttribute(
                new norrivio.algo.AlgoAttributeContent(AlgoParams2.COMPONENT_SIZE), -1, null, null));
    }

    private final QuestionContext context = new QuestionContext() {
        public Order getOrder() { return order; }
        public boolean isFlagSet(String key) { return flags.getOrDefault(key, false); }
        public void setFlag(String key, boolean value) { flags.put(key, value); }
        public void next(BotActivity activity) { nexts++; }
        public void back(BotActivity activity) { }
    };

    private List<String> presets(int quantity) {
        order.setQuantity(quantity);
        return new IncrementSizeQuestion(context, new CommandInfo()).buildConversation().join()
                .getChoices().stream().map(Choice::getLabel).toList();
    }

    @Test
    void aPickedPresetBecomesTheIncrement() {
        order.setQuantity(250);
        IncrementSizeQuestion question = new IncrementSizeQuestion(context, new CommandInfo());
        assertTrue(question.isAvailable(), "no increment yet");
        assertNotNull(question.defaultHandler().validate(order, null));
        Message2 message = question.buildConversation().join();
        assertTrue(message.select(new Choice("50 shares", new ChoiceValue("50 shares")), new BotActivity(new BotContext())));
        assertEquals(50, AlgoTradeHelper.getIncrement(order.getAlgoAttributes()));
        assertEquals(1, nexts);
        assertNull(question.defaultHandler().validate(order, null));
        flags.put("incrementSize", true);
        assertFalse(question.isAvailable(), "a valid increment with its step settled is not asked again");
    }

    @Test
    void presetsFollowTheTotalQuantityBands() {
        assertEquals(List.of("100 shares", "50 shares", "20 shares", "10 shares", "Back"), presets(999));
        assertEquals(List.of("100 shares", "200 shares", "300 shares", "400 shares", "500 shares", "Back"), presets(1000));
        assertEquals(List.of("100 shares", "200 shares", "300 shares", "400 shares", "500 shares", "Back"), presets(500000));
        assertEquals(List.of("100 shares", "500 shares", "1,000 shares", "5,000 shares", "10,000 shares", "Back"), presets(500001));
    }
}
