/*
 * Asks OutsideRthQuestion through a stub context whose order can be swapped, and checks the
 * offered labels against the algo type set on that order. The stub counts next calls, so a test
 * can confirm that choosing an answer moves the conversation on exactly once. Each ask builds a
 * new question and waits for its message.
 */
package feature.bot.statemachine.states.handlers.accdist.questions;

import static org.junit.jupiter.api.Assertions.*;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.Message2;
import java.util.List;
import jclient.Contract2;
import jclient.Order;
import org.junit.jupiter.api.Test;
import syvivio.OrderType;

/** The outside-RTH question reads the type the order's algo routes as, and offers Yes only when that is not a market type. */
class OutsideRthQuestionAlgoTypeTest {
    private final Order order = new Order(new Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");
    /**
     * The order that the stub hands out. It starts as the shared order, and a test may point it at
     * a copy.
     */
    private Order asked = order;
    /**
     * Counts the next calls the question makes through the stub.
     */
    private int nexts;

    private final QuestionContext context = new QuestionContext() {
        public Order getOrder() { return asked; }
        public boolean isFlagSet(String key) { return false; }
        public void setFlag(String key, boolean value) { }
        // Incrementing here is the only side effect the stub records.
        public void next(BotActivity activity) { nexts++; }
        public void back(BotActivity activity) { }
    };

    private Message2 ask() {
        return new OutsideRthQuestion(context, new CommandInfo()).buildConversation().join();
    }

    private static List<String> labels(Message2 message) {
        return message.getChoices().stream().map(Choice::getLabel).toList();
    }

    @Test
    void yesIsOfferedOnlyWhenTheAlgoDoesNotRouteAsMarket() {
        order.setOrderType(OrderType.VWAP);
        // The order's own type stays VWAP while its algo type is MARKET. The question is expected
        // to go by the algo type, so Yes disappears.
        order.setAlgoType(OrderType.MARKET);
        assertEquals(List.of("No", "Skip"), labels(ask()));
        assertEquals(OrderType.VWAP, order.getOrderType(), "the algo type leaves the order's own type");

        // Switching only the algo type to LIMIT brings Yes back, with the order's own type still
        // VWAP.
        order.setAlgoType(OrderType.LIMIT);
        Message2 message = ask();
        assertEquals(List.of("Yes", "No", "Skip"), labels(message));
        // Selecting Yes returns true, sets outsideRth on the order's attributes and calls next
        // once.
        assertTrue(message.select(new Choice("Yes", new ChoiceValue("Yes")), new BotActivity(new BotContext())));
        assertTrue(order.getOrderAttributes().outsideRth());
        assertEquals(1, nexts);
    }

    @Test
    void aCopyOfTheOrderKeepsItsAlgoType() {
        order.setOrderType(OrderType.VWAP);
        order.setAlgoType(OrderType.MARKET);
        // Both the copy constructor and getSnapshot are expected to carry the algo type over,
        // since each copy still hides Yes.
        asked = new Order(order);
        assertEquals(List.of("No", "Skip"), labels(ask()));
        asked = order.getSnapshot();
        assertEquals(List.of("No", "Skip"), labels(ask()));
    }
}
