/*
 * Renders a single contract template with an empty BotViewInput and reads the quote stamp from the
 * header-contract object of the built JSON content.
 */
package feature.bot.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import feature.bot.ui.template.ContractTemplate;
import jclient.Contract2;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The bot's JSON reply for a contract: the quote header with its "As of" stamp. */
class BotJsonRendererTest {

    @Test
    void aContractWithoutAQuoteTimeIsStampedNotAvailable() {
        BotJsonRenderer renderer = new BotJsonRenderer();
        renderer.addContractTemplate(new ContractTemplate(new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD")));
        // The anonymous BotViewInput overrides nothing, so no quote time reaches the renderer, and
        // the stamp shows the label of Tags.NOT_AVAILABLE.
        JSONObject header = renderer.buildContentJson(new BotViewInput() { }).getJSONObject("header-contract");
        assertEquals("As of: " + Tags.NOT_AVAILABLE.getLabel(), header.getString("quote-stamp"));
    }
}
