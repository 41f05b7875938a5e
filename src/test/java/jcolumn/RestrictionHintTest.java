/*
 * Checks IconRenderer.getAltText for a contract. Restriction descriptions are HTML-escaped, joined
 * with <br> inside <html>, and wrapped at 80 characters. Closed-to-new-investor and
 * closed-to-new-money tags from the security definition are appended after them. The result is
 * empty or null when there is nothing to show or the contract is excluded.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jsecdef.RestrictionItem;
import jsecdef.SecurityDefinition;
import trader.common.tag.Tags;

/** The restriction hint of the order ticket: the contract's restrictions, plus closed-to-new-investor or -money from its definition. */
class RestrictionHintTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Contract2
     * object in this field.
     */
    private final Contract2 fund = new Contract2(8700, "FND", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void restrictionsAreListedOnePerLineWithTheClosedEntriesAfter() {
        fund.setRestrictionList(List.of(new RestrictionItem("r1", "No short sales", true), new RestrictionItem("r2", "Long <only>", false)));
        assertEquals("<html>No short sales<br>Long &lt;only&gt;</html>", IconRenderer.getAltText(fund));
        fund.setSecurityDefinition(new SecurityDefinition(true, true));
        assertEquals("<html>No short sales<br>Long &lt;only&gt;<br>" + Tags.closedToNewInvestor.getText() + "<br>"
                + Tags.closedToNewMoney.getText() + "</html>", IconRenderer.getAltText(fund));
        assertEquals(2, fund.getRestrictionList().size()); // the contract's own list is left alone
        fund.setSecurityDefinition(new SecurityDefinition(false, true));
        assertTrue(IconRenderer.getAltText(fund).endsWith("only&gt;<br>" + Tags.closedToNewMoney.getText() + "</html>"));
    }

    @Test
    void longRestrictionsWrapAtEightyCharacters() {
        String word = "abcdefghi"; // 9 characters, 8 words per line fit in 80
        fund.setRestrictionList(List.of(new RestrictionItem("r", (word + " ").repeat(10).trim(), true)));
        // Ten nine-character words are joined by single spaces. Eight words take 9*8+7 = 79
        // characters, and a ninth would reach 89, so the break falls after the eighth word and two
        // words go on the second line.
        assertEquals("<html>" + (word + " ").repeat(7) + word + "<br>" + word + " " + word + "</html>", IconRenderer.getAltText(fund));
    }

    @Test
    void noHintWithoutRestrictionsOrForSuppressedAndExcludedContracts() {
        fund.setSecurityDefinition(new SecurityDefinition(true, true));
        assertEquals("", IconRenderer.getAltText(fund)); // closed alone gives no hint
        fund.setRestrictionList(List.of(new RestrictionItem("r", "No short sales", true)));
        // With DIVIDEND_SUPPRESSED set, the closed tags are left out even though the definition
        // still has both flags true.
        fund.setFlag(Contract2.Flag.DIVIDEND_SUPPRESSED, true);
        assertEquals("<html>No short sales</html>", IconRenderer.getAltText(fund)); // closed entries dropped
        fund.setRestrictionList(List.of(new RestrictionItem("r", "  ", true)));
        assertNull(IconRenderer.getAltText(fund)); // nothing to show
        fund.setRestrictionList(List.of(new RestrictionItem("r", "No short sales", true)));
        fund.setFlag(Contract2.Flag.EXCLUDED, true);
        assertNull(IconRenderer.getAltText(fund));
    }
}
