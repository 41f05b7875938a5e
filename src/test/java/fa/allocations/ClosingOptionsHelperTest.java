/*
 * Drives the closing-option mapping through the shared ClientContext singleton. Each test starts
 * as an advisor with the "closing" flag on, and both settings are saved before and restored after
 * the test. FaClosingOptionsUtil.apply writes an option's proportional and auto-close flags into
 * the params, and selectedOption reads them back. ClosingOptionsHelper converts between an option
 * and a 1-based table index, using -1 for none. The answer depends on the advisor flag, the
 * closing flag and whether the params name a standard method.
 */
package fa.allocations;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;

/** The FA closing option of an order's allocation: what its table cell shows and what a choice writes back. */
class ClosingOptionsHelperTest {

    /**
     * The instance is shared with all other tests, which is why each test saves and restores the
     * settings it changes.
     */
    private final ClientContext client = ClientContext.instance();
    private boolean wasAdvisor;
    private boolean wasClosing;

    @BeforeEach
    void advisorSession() {
        // The settings are captured before they change, so restore puts back whatever state was
        // there, not a fixed default.
        wasAdvisor = client.isAdvisor();
        wasClosing = client.getConfig().isClosingEnabled();
        client.setAdvisor(true);
        client.getConfig().setBoolean("closing", true);
    }

    @AfterEach
    void restore() {
        client.setAdvisor(wasAdvisor);
        client.getConfig().setBoolean("closing", wasClosing);
    }

    /**
     * A group allocation with a standard method name. The last test shows that an unknown method
     * makes selectedOption report NONE.
     */
    private static AllocationParams groupParams() {
        AllocationParams params = new AllocationParams();
        params.setAccountSpec(new AccountSpec("GRP1"));
        params.setGroup("GRP1");
        params.setMethod("NetLiq");
        return params;
    }

    @Test
    void aChosenClosingOptionIsWrittenAndShownBack() {
        AllocationParams params = groupParams();
        FaAllocClosingOptions$FaClosingOptions[] options = {FaAllocClosingOptions$FaClosingOptions.DEFAULT,
                FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP,
                FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP_CLOSE_FIRST};
        // The three options sit at indexes 1 to 3 in this order, so i + 1 is each option's index.
        // Apply, read-back and both index conversions must agree.
        for (int i = 0; i < options.length; i++) {
            FaClosingOptionsUtil.apply(options[i], params);
            assertEquals(options[i].isProportional(), params.isProportionalAllocation());
            assertEquals(options[i].isAutoClosePositions(), params.isAutoClosePositions());
            assertEquals(options[i], FaClosingOptionsUtil.selectedOption(params));
            assertEquals(i + 1, ClosingOptionsHelper.closingOptionsIndex(params));
            assertEquals(options[i], ClosingOptionsHelper.closingOptionsByIndex(i + 1));
        }
        // With both flags false, none of the three options matches, giving NONE and index -1.
        // Index 7 lies past the list and also maps to NONE instead of failing.
        params.setProportionalAllocation(false);
        params.setAutoClosePositions(false);
        assertEquals(FaAllocClosingOptions$FaClosingOptions.NONE, FaClosingOptionsUtil.selectedOption(params));
        assertEquals(-1, ClosingOptionsHelper.closingOptionsIndex(params));
        assertEquals(FaAllocClosingOptions$FaClosingOptions.NONE, ClosingOptionsHelper.closingOptionsByIndex(7));
    }

    @Test
    void withoutClosingOnlyTheInProportionChoicesRemain() {
        AllocationParams params = groupParams();
        // The closing flag is turned off inside the test. The AfterEach still restores the saved
        // value.
        client.getConfig().setBoolean("closing", false);
        // The proportional flag stays false here, and the auto-close flag picks between the two
        // non-proportional options.
        params.setProportionalAllocation(false);
        params.setAutoClosePositions(true);
        assertEquals(FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP, FaClosingOptionsUtil.selectedOption(params));
        params.setAutoClosePositions(false);
        assertEquals(FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP_CLOSE_FIRST, FaClosingOptionsUtil.selectedOption(params));
        assertEquals(3, ClosingOptionsHelper.closingOptionsIndex(params));
        // DEFAULT's index 1 maps to NONE once closing is off, while the third option keeps index
        // 3.
        assertEquals(FaAllocClosingOptions$FaClosingOptions.NONE, ClosingOptionsHelper.closingOptionsByIndex(1));

        // with closing off, a choice sets auto-close only
        FaClosingOptionsUtil.apply(FaAllocClosingOptions$FaClosingOptions.DEFAULT, params);
        assertTrue(params.isAutoClosePositions());
        assertFalse(params.isProportionalAllocation());
    }

    @Test
    void paramsOutsideAnAdvisorSessionHaveNoClosingOption() {
        AllocationParams params = groupParams();
        FaClosingOptionsUtil.apply(FaAllocClosingOptions$FaClosingOptions.DEFAULT, params);
        // The params were applied while the session was still an advisor. Clearing the advisor
        // flag afterwards is enough for the same params to report NONE.
        client.setAdvisor(false);
        assertEquals(FaAllocClosingOptions$FaClosingOptions.NONE, FaClosingOptionsUtil.selectedOption(params));
        client.setAdvisor(true);
        // Back as an advisor, a method name that is not standard also gives NONE.
        params.setMethod("Unknown");
        assertEquals(FaAllocClosingOptions$FaClosingOptions.NONE, FaClosingOptionsUtil.selectedOption(params),
                "a method that is not standard");
    }
}
