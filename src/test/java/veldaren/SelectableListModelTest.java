package veldaren;

import static org.junit.jupiter.api.Assertions.*;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

class SelectableListModelTest {

    private static final class Flag implements Toggle {
        boolean selected;
        boolean supported = true;
        public boolean isSelected() { return selected; }
        public void setSelected(boolean s) { selected = s; }
        public boolean isSupported() { return supported; }
        public boolean isEffective() { return selected; }
        public String getLabel() { return "flag"; }
        public feature.selector.SelectorKind getSelector() { return null; }
    }

    @Test
    void checkingRowsCountsThemAndTellsTheList() {
        Flag toggle = new Flag();
        SelectableListModel model = new SelectableListModel(Arrays.asList("a", "b", toggle, "d"));
        List<Integer> changed = new ArrayList<>();
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { }
            public void intervalRemoved(ListDataEvent e) { }
            public void contentsChanged(ListDataEvent e) { changed.add(e.getIndex0()); }
        });
        model.setChecked("b", true);
        model.setChecked(toggle, true);
        assertTrue(toggle.isSelected());
        assertTrue(model.isChecked("b"));
        assertFalse(model.isChecked("a"));
        assertEquals(0.5, model.getCheckedFraction(), 1e-9);
        assertEquals(Arrays.asList(1, 2), changed);
        model.removeElement("b");
        model.addElement("b");
        assertEquals(1, model.getCheckedCount());
    }

    @Test
    void availabilityNeedsRowInModelSupportedAndNotMarked() {
        Flag toggle = new Flag();
        SelectableListModel model = new SelectableListModel(new Object[] {"a", toggle});
        assertTrue(model.isAvailable("a"));
        assertFalse(model.isAvailable("zz"));
        model.setAvailable("a", false);
        assertFalse(model.isAvailable("a"));
        model.setAvailable("a", true);
        assertTrue(model.isAvailable("a"));
        toggle.supported = false;
        assertFalse(model.isAvailable(toggle));
        assertEquals(0, new SelectableListModel().getCheckedFraction());
    }

    @Test
    void expansionListenersHearOnlyRealChanges() {
        ExpansionModel model = new ExpansionModel(false);
        int[] told = {0};
        model.addChangeListener(e -> told[0]++);
        model.setExpanded(false);
        model.toggle();
        assertTrue(model.isExpanded());
        model.setExpanded(true);
        assertEquals(1, told[0]);
    }

    @Test
    void prefixedNumbersParseAfterTheirPrefix() {
        assertEquals(5L, PrefixNumberFormat.FORMAT.parse("+5", new ParsePosition(0)));
        assertEquals(1200L, PrefixNumberFormat.FORMAT.parse("$1,200", new ParsePosition(0)));
        assertEquals(-3.5, PrefixNumberFormat.FORMAT.parse("x-3.5", new ParsePosition(0)).doubleValue(), 1e-9);
        ParsePosition pos = new ParsePosition(1);
        assertNull(PrefixNumberFormat.FORMAT.parse("#abc", pos));
        assertEquals(1, pos.getIndex());
    }

    @Test
    void segmentValuesKeepOrderAndDefaultToZero() {
        SegmentModel model = new SegmentModel();
        model.setValue("b", 0.25);
        model.setValue("a", 0.5);
        model.setValue("b", 0.75);
        assertEquals(Arrays.asList("b", "a"), model.getSegmentNames());
        assertEquals(0.75, model.getValue("b"), 1e-9);
        model.remove("b");
        assertEquals(0, model.getValue("b"), 1e-9);
    }
}
