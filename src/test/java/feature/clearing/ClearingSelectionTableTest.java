/*
 * Checks ClearingSelectionTable.buildTooltip for each mix of account, details text, rule-error
 * flag and allocation type, under two shared client settings: the htmlTooltips switch and detailed
 * tooltips. Each test starts with both settings on and may turn them off partway through to check
 * the plainer forms. The setup and teardown keep these process-wide settings from carrying over
 * into other tests.
 */
package feature.clearing;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import advisor.AllocationType;
import jclient.ClientContext;
import trader.common.tag.Tags;

/** The tooltip of an account in the clearing selection list: the account, its details and the allocation type of a rule error. */
class ClearingSelectionTableTest {

    /**
     * The detailed-tooltip setting as it was before the test, put back afterwards.
     */
    private boolean detailed;

    @BeforeEach
    void htmlTooltips() {
        ClientContext cc = ClientContext.getInstance();
        detailed = cc.getSettings().showsDetailedTooltips();
        // Both settings live on the ClientContext singleton, so every other test in the same JVM
        // sees these changes until teardown.
        cc.setEnabled("htmlTooltips", true);
        cc.getSettings().setDetailedTooltips(true);
    }

    @AfterEach
    void restore() {
        ClientContext cc = ClientContext.getInstance();
        // The htmlTooltips switch is turned off rather than restored, so it ends false whatever it
        // was before.
        cc.setEnabled("htmlTooltips", false);
        cc.getSettings().setDetailedTooltips(detailed);
    }

    @Test
    void accountAndDetailsAreJoinedByALineBreak() {
        String details = Tags.DETAILS_LABEL.text() + ": Main desk";
        assertEquals("<html>U123<br>" + details + "</html>", ClearingSelectionTable.buildTooltip("U123", "Main desk", false, AllocationType.FA));
        // A null account drops the first line and its break, which leaves only the details.
        assertEquals("<html>" + details + "</html>", ClearingSelectionTable.buildTooltip(null, "Main desk", false, null));
        ClientContext.getInstance().getSettings().setDetailedTooltips(false);
        // With detailed tooltips off, the details are left out even though they are given.
        assertEquals("<html>U123</html>", ClearingSelectionTable.buildTooltip("U123", "Main desk", false, null));
        ClientContext.getInstance().setEnabled("htmlTooltips", false);
        // With HTML off, the expected result is the bare account, with no details and no
        // allocation type, even though the rule-error flag is set.
        assertEquals("U123", ClearingSelectionTable.buildTooltip("U123", "Main desk", true, AllocationType.FA)); // plain text only
    }

    @Test
    void aRuleErrorAddsTheAllocationTypeAfterABlankLine() {
        // A rule error puts an empty line between the account and the text of the allocation type.
        assertEquals("<html>U123<br><br>" + Tags.ALLOCATION_WRAP.text() + "</html>",
                ClearingSelectionTable.buildTooltip("U123", null, true, AllocationType.WRAP));
        assertEquals("<html>" + Tags.ALLOCATION_ORDER.text() + "</html>", ClearingSelectionTable.buildTooltip(null, null, true, AllocationType.ORDER));
        // Empty account and details strings are treated as absent, the same as nulls.
        assertEquals("<html>" + Tags.ALLOCATION_NONE.text() + "</html>", ClearingSelectionTable.buildTooltip("", "", true, AllocationType.NONE));
        // Without a rule error the allocation type is not shown, and with nothing else to show the
        // tooltip is null.
        assertNull(ClearingSelectionTable.buildTooltip(null, null, false, AllocationType.FA)); // nothing to show
        // A rule error with no allocation type also gives null.
        assertNull(ClearingSelectionTable.buildTooltip(null, null, true, null));
    }
}
