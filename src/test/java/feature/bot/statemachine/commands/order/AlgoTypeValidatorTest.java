package feature.bot.statemachine.commands.order;

import static org.junit.jupiter.api.Assertions.*;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.statemachine.commands.CommandSource;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.HandlerContext;
import java.util.List;
import java.util.function.Consumer;
import jclient.Order;
import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeContent;
import norrivio.algo.AlgoAttributeMap;
import org.junit.jupiter.api.Test;

/** The bot's algo prompt: asked until the order uses Accumulate/Distribute or Percent of Volume. */
class AlgoTypeValidatorTest {
    private final Order order = new Order(new jclient.Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");
    private int nexts;

    private final HandlerContext context = new HandlerContext() {
        public Order getSession() { return order; }
        public CommandSource getCommandSource() { return null; }
        public void back(BotActivity activity) { }
        public void next(BotActivity activity) { nexts++; }
        public void requestQuotes(BotActivity activity, List<BotQuoteType> types, Consumer<BotActivity> callback) { }
    };

    private void strategy(String name) {
        order.getAlgoAttributes().addElement(new AlgoAttribute(new AlgoAttributeContent(AlgoAttributeMap.STRATEGY), 0, name, name));
    }

    @Test
    void choosingAnAlgoMovesOnOnceTheOrderUsesOne() {
        AlgoTypeCommand command = new AlgoTypeCommand(context, "algo");
        assertTrue(command.needsInput(), "no algo yet");

        Message2 prompt = command.getMessage().join();
        BotContext bot = new BotContext();
        bot.setQuery("twap");
        BotActivity activity = new BotActivity(bot);
        activity.addStep(command);
        activity.advance();
        prompt.getHandler().handle(activity);
        assertEquals(0, nexts, "no offered algo named: asked again");

        bot.setQuery("percent");
        prompt.getHandler().handle(activity);
        assertEquals(1, nexts, "the typed algo is set on the order");
        assertFalse(command.needsInput());
    }

    @Test
    void onlyTheTwoOfferedAlgosPass() {
        ValidatorRule rule = new AlgoTypeCommand(context, "algo").getValidator();
        strategy("Vwap");
        assertNotNull(rule.validate(order, null));
        strategy("accudistr");
        assertNull(rule.validate(order, null), "names are matched ignoring case");
        strategy("PCTVOL");
        assertNull(rule.validate(order, null));
    }
}
