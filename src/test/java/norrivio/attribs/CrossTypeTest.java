/*
 * Tests whether FacilitationPct is offered on a cross order's ticket and whether
 * CrossType.needsCross holds for an order. Both depend on the cross types allowed for options in
 * the shared ClientContext cross rules, the contract's IbTypes tags, the order's code and its
 * FixCrossType. The cross rules are reset to null after each test, so one test's setting does not
 * carry into the next.
 */
package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixCrossType;
import syvivio.IbTypes;
import syvivio.OrderType;

/** Facilitation crosses: when the ticket offers the percentage and when the order must carry one. */
class CrossTypeTest {

    @AfterEach
    void restore() {
        ClientContext.getInstance().crossRules().setCrossTypes(ColumnFilter.OPT, null);
    }

    /**
     * Builds an option cross order from the inputs the tests vary: contract tags, FIX cross type
     * and code. Code '0' is what the tests treat as a cross origin.
     */
    private static Order cross(String types, FixCrossType crossType, char code) {
        Contract2 option = new Contract2(7901, "AAA", ColumnFilter.OPT, "SMART", "USD");
        option.setIbTypes(new IbTypes(types));
        Order o = new Order(option);
        o.setOrderType(OrderType.CROSS_ORDER);
        o.setCode(code);
        o.getAttributes().setCrossType(crossType);
        return o;
    }

    private static boolean offered(Order o) {
        return FacilitationPct.INSTANCE.isApplicable(o, o.getAttributes(), o.contract().types());
    }

    @Test
    void aFacilitationCrossIsOfferedThePercentageWhenTheSessionAllowsFacilitation() {
        ClientContext.getInstance().crossRules().setCrossTypes(ColumnFilter.OPT, Set.of("FACIL"));
        // The percentage is offered only when the option rules allow FACIL, the contract is tagged
        // FACIL, the code is '0' and the cross type is facilitation.
        assertTrue(offered(cross("FACIL", FixCrossType.FACILITATION, '0')));
    }

    @Test
    void noPercentageWithoutRulesTagOrCrossFlag() {
        // With the rules left null, nothing is offered even when everything else matches.
        assertFalse(offered(cross("FACIL", FixCrossType.FACILITATION, '0')), "no cross rules");
        ClientContext.getInstance().crossRules().setCrossTypes(ColumnFilter.OPT, Set.of("SOLIC"));
        // Setting any cross type makes hasAnyCrossRule true, so the cases that follow fail on the
        // contract, the code or the cross type, not on missing rules.
        assertTrue(CrossType.hasAnyCrossRule());
        assertFalse(offered(cross("SOLIC", FixCrossType.FACILITATION, '0')), "contract does not facilitate");
        assertFalse(offered(cross("FACIL", FixCrossType.FACILITATION, '1')), "origin is not a cross");
        assertFalse(offered(cross("FACIL", FixCrossType.SOLICITATION, '0')));
    }

    @Test
    void aFacilitationOnAFacilitatingContractNeedsANonZeroPercentage() throws Exception {
        Order unset = cross("FACIL", FixCrossType.FACILITATION, '0');
        // A facilitation on a FACIL contract with no percentage does not need a cross, and neither
        // does one whose percentage is 0.
        assertFalse(CrossType.needsCross(unset));
        FacilitationPct pct = new FacilitationPct();
        pct.setFromText("0", null, null);
        unset.getAttributes().add(pct);
        assertFalse(CrossType.needsCross(unset));

        Order set = cross("FACIL", FixCrossType.FACILITATION, '0');
        FacilitationPct fifty = new FacilitationPct();
        fifty.setFromText("50", null, null);
        set.getAttributes().add(fifty);
        assertTrue(CrossType.needsCross(set));

        // needsCross is true when the contract has no FACIL tag, or when the cross type is
        // solicitation. No percentage is set in either case, and both hold with the cross rules
        // left null.
        assertTrue(CrossType.needsCross(cross("", FixCrossType.FACILITATION, '0')), "contract needs no percentage");
        assertTrue(CrossType.needsCross(cross("FACIL", FixCrossType.SOLICITATION, '0')));
    }
}
