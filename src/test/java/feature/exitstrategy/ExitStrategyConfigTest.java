/*
 * Checks how an exit strategy config takes its quote list from a set given before init: the first
 * init copies the entries into a list of its own, and a second init leaves that list alone.
 */
package feature.exitstrategy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.List;
import jclient.ClientContext;
import org.junit.jupiter.api.Test;
import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

/** Exit strategy ticket settings: its own quote list seeded once from the inherited ticket quotes. */
class ExitStrategyConfigTest {

    @Test
    void quoteListSeededOnceFromTheTicketQuotes() {
        ExitStrategyConfig config = new ExitStrategyConfig();
        ArQuoteElements inherited = new ArQuoteElements();
        QuoteElement ibm = new QuoteElement("IBM", "SMART", 8314, "STK");
        QuoteElement spy = new QuoteElement("SPY", "ARCA", 756733, "STK");
        inherited.add(ibm);
        inherited.add(spy);
        config.setQuoteElements(inherited);
        ClientContext context = ClientContext.getInstance();
        // Init needs the shared client context and its settings; it is the step that seeds the
        // quotes.
        config.init(context, context.getSettings());
        assertEquals(List.of(ibm, spy), List.copyOf(config.getQuoteElements()));
        // The config holds a separate list, so later changes to the inherited one cannot reach it.
        assertNotSame(inherited, config.getQuoteElements());
        // A third quote is added to the inherited list after seeding; the second init must not
        // pick it up, so the size stays at two.
        inherited.add(new QuoteElement("MSFT", "SMART", 272093, "STK"));
        config.init(context, context.getSettings());
        assertEquals(2, config.getQuoteElements().size(), "seeded only once");
    }
}
