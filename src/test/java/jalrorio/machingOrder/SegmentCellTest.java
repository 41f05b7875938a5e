/*
 * Builds matching orders for a submitted two-leg combo: ratio 2 buy, 1 sell, quantity 5. It feeds
 * in parsed matching-order segments and reads the leg cells back from the HTML table. Each leg
 * cell shows remaining over share, where the share is the combos a segment needs times the leg
 * ratio, and remaining is share minus the open quantity. A cell is shaded where its leg has
 * nothing open. A totals row appears only when more than one segment forms a row.
 */
package jalrorio.machingOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixFieldReader;
import talrenex.ComboMatchingOrder;

/** The leg cells of the matching orders table: remaining/share per leg, shaded where nothing is open. */
class SegmentCellTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    private final Contract2 first = new Contract2(11, "IBM", ColumnFilter.OPT, "SMART", "USD");
    private final Contract2 second = new Contract2(12, "IBM", ColumnFilter.OPT, "SMART", "USD");

    /** A working two-leg combo: 2 of the first leg against 1 of the second. */
    private ComboMatchingOrders matchingOrders() {
        Contract2 c = new Contract2(0, "IBM", ColumnFilter.COMBO, "SMART", "USD");
        c.setLegs(List.of(first, second));
        ComboDefinition def = new ComboDefinition();
        def.addLeg(new ComboLeg(first, 2, ComboLeg.BUY));
        def.addLeg(new ComboLeg(second, 1, ComboLeg.SELL));
        c.setComboDefinition(def);
        Order o = new Order(c);
        o.setOrderId(500);
        o.setQuantity(5);
        o.setStatus(Order.Status.SUBMITTED, null);
        return new ComboMatchingOrders(o);
    }

    /**
     * Gives the parser field 6864 as "1" and field 6865 as "name::11:q1:12:q2", so q1 sits on
     * conid 11, the first leg, and q2 on conid 12. The first parsed matching order is returned.
     */
    private static ComboMatchingOrder matching(String name, int q1, int q2) {
        FixFieldReader reader = new FixFieldReader();
        reader.put(6864, "1");
        reader.put(6865, name + "::11:" + q1 + ":12:" + q2);
        return ComboMatchingOrder.parse(reader).get(0);
    }

    /** The two leg cells of each table row, as written. */
    private static List<String> legCells(String html) {
        // Takes the first row as the header and, from each later row, keeps every matched cell
        // after the first two.
        List<String> cells = new ArrayList<>();
        Matcher row = Pattern.compile("<tr>(.*?)</tr>").matcher(html);
        row.find(); // header
        while (row.find()) {
            // Only cells whose text holds no nested tag are matched, so the skipped count depends
            // on the cells before the legs having plain text.
            Matcher cell = Pattern.compile("<td[^>]*>[^<]*</td>").matcher(row.group(1));
            for (int i = 0; cell.find(); i++) {
                if (i >= 2) {
                    cells.add(cell.group());
                }
            }
        }
        return cells;
    }

    @Test
    void eachLegShowsRemainingOverItsShareAndIsShadedWhenNothingIsOpen() {
        ComboMatchingOrders orders = matchingOrders();
        // A: open 5 and -1 make 3 combos, so shares 6 and 3. B: open 0 and 2 make 2 combos, shares 4 and 2.
        orders.addLegs(List.of(matching("A", 5, -1), matching("B", 0, 2)));

        // Cells run two per row, for A, then B, then totals. A gives 6-5=1 of 6 and 3-1=2 of 3.
        // B's first leg has 0 open, so it is shaded at 4/4. Totals add shares 6+4 and 3+2 and
        // remaining 1+4 and 2+0.
        assertEquals(List.of(
                "<td align=\"center\">1/6</td>", "<td align=\"center\">2/3</td>",
                "<td align=\"center\" bgcolor=\"A0A8A0\">4/4</td>", "<td align=\"center\">0/2</td>",
                // totals row adds both segments
                "<td align=\"center\">5/10</td>", "<td align=\"center\">2/5</td>"),
                legCells(orders.toHtml()));
    }

    @Test
    void aSingleSegmentHasNoTotalsRow() {
        ComboMatchingOrders orders = matchingOrders();
        // C has nothing open on either leg, so it forms no row and A stands alone.
        orders.addLegs(List.of(matching("A", 0, -3), matching("C", 0, 0)));
        // A's first leg has 0 open, so it is shaded at its full share 6/6. Its second leg is open
        // 3 of a share of 3, leaving 0/3.
        assertEquals(List.of("<td align=\"center\" bgcolor=\"A0A8A0\">6/6</td>", "<td align=\"center\">0/3</td>"),
                legCells(orders.toHtml()));
    }
}
