package feature.company;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jfix.CompanyKey;

/** The company type filter bar: one checked box per type, and the row filter the checked boxes make. */
class FilterModelTest {

    private static final CompanyKey STK = new CompanyKey("STK", "Stocks");
    private static final CompanyKey ETF = new CompanyKey("ETF", "Funds");
    private static final CompanyKey ADR = new CompanyKey("ADR", "Receipts");

    private static Filter2 row(CompanyKey type) {
        return new Filter2() {
            @Override public boolean accepts(Set<CompanyKey> keys) { return keys.contains(type); }
            @Override public boolean isTradable() { return true; }
        };
    }

    private static JCheckBox box(FilterModel model, CompanyKey key) {
        for (JCheckBox b : model.getCheckBoxes()) {
            if (b.getText().equals(key.toString())) return b;
        }
        throw new AssertionError("no box for " + key);
    }

    @Test
    void checkedBoxesDecideWhichRowsShow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FilterModel model = new FilterModel();
            model.rebuildCheckBoxes(new CompanyKey[] { STK, ETF, ADR });
            assertEquals(3, model.getCount());
            assertSame(FilterState.ALL, model.getFilterState(), "a rebuild checks every box");

            box(model, ETF).setSelected(false);
            FilterState some = model.getFilterState();
            assertTrue(some.accepts(row(STK)));
            assertTrue(some.accepts(row(ADR)));
            assertFalse(some.accepts(row(ETF)));
            assertFalse(some.accepts(null));

            box(model, STK).setSelected(false);
            box(model, ADR).setSelected(false);
            assertSame(FilterState.NONE, model.getFilterState());

            model.rebuildCheckBoxes(new CompanyKey[0]);
            assertSame(FilterState.NONE, model.getFilterState(), "no boxes at all shows nothing");
        });
    }

    @Test
    void boxesReportClicksUntilTheListenerIsDetached() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<String> heard = new ArrayList<>();
            FilterModel model = new FilterModel();
            model.setActionListener(e -> heard.add(((JCheckBox) e.getSource()).getText()));
            model.rebuildCheckBoxes(new CompanyKey[] { STK, ETF });
            box(model, ETF).doClick();
            assertEquals(List.of(ETF.toString()), heard);
            model.detachListeners();
            box(model, STK).doClick();
            assertEquals(List.of(ETF.toString()), heard);
        });
    }
}
