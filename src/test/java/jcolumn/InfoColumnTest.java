/*
 * Builds contracts through ContractUtils with a definition holding a description code and source,
 * then checks IconRenderer.getText. With both set, the text joins the info title, the description
 * text for the code, and the lower-cased source prefix with the source. If either is empty or
 * null, the title is followed by the missing-info message. A contract with id -1 and conid 0, or
 * one without a definition, gives an empty string.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import feature.description.DescriptionText;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractDefinition;
import jclient.ContractUtils;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The info marker of the contract cell: its tooltip names the contract's description and source, and only real contracts with info get one. */
class InfoColumnTest {

    /**
     * The id and conid are passed separately so the placeholder case can use id -1 and conid 0
     * while still carrying a full definition.
     */
    private static Contract2 contract(int id, int conid, String descriptionCode, String source) {
        Contract2 c = new Contract2(new ContractUtils(ClientContext.getInstance(), conid, ColumnFilter.STOCK), id, null);
        ContractDefinition definition = new ContractDefinition();
        definition.setDescriptionCode(descriptionCode);
        definition.setSource(source);
        c.setDefinition(definition);
        return c;
    }

    @Test
    void tooltipGivesTheDescriptionAndItsSource() {
        String text = IconRenderer.getText(contract(1, 265598, "Info_Title", "Exchange filing"));
        assertEquals(Tags.INFO_TITLE.text() + ": " + new DescriptionText("Info_Title") + " "
                + Tags.SOURCE_PREFIX.text().toLowerCase() + " Exchange filing", text);
    }

    @Test
    void withoutDescriptionOrSourceTheTooltipSaysTheInfoIsMissing() {
        assertEquals(Tags.INFO_TITLE.text() + ": " + Tags.INFO_MISSING_PREFIX.text() + " " + Tags.INFO_MISSING_SUFFIX.text(),
                IconRenderer.getText(contract(2, 8314, "", null)));
        assertEquals(Tags.INFO_TITLE.text() + ": " + Tags.INFO_MISSING_PREFIX.text() + " " + Tags.INFO_MISSING_SUFFIX.text(),
                IconRenderer.getText(contract(3, 8315, null, "")));
    }

    @Test
    void placeholdersAndContractsWithoutInfoGetNoMarker() {
        assertEquals("", IconRenderer.getText(contract(-1, 0, "Info_Title", "Exchange filing")), "placeholder");
        Contract2 bare = new Contract2(8316, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        assertEquals("", IconRenderer.getText(bare), "no contract details loaded");
    }
}
