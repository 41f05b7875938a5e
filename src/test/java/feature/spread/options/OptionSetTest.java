package feature.spread.options;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Arrays;

import jalrorio.FilterColumn;
import jalrorio.FilterSet;
import jalrorio.OptionRow;
import org.junit.jupiter.api.Test;
import trader.common.ValidationException;
import trader.common.ui.FormPanel;

class OptionSetTest {

    /** A definition whose selection adds the given label and value texts. */
    private static DefinitionSource def(PivotMarker marker, boolean selected, String labels, String values) {
        return new DefinitionSource() {
            public void collectFromForm(FormPanel form, OptionFilters filters) { }
            public void collectFromSelection(OptionFilters f) {
                for (String s : labels.split(";")) f.getDropFilterLabels().addValue(s);
                for (String s : values.split(";")) f.getDropFilterValues().addValue(s);
            }
            public void addActionListener(ActionListener l) { }
            public void removeActionListener(ActionListener l) { }
            public PivotMarker getMarker() { return marker; }
            public boolean hasSelection() { return selected; }
            public String getName() { return "def"; }
            public Component getComponent() { return null; }
            public FilterColumn getColumn() { return null; }
        };
    }

    private static OptionSet set(DefinitionSource... defs) {
        OptionSet s = new OptionSet();
        for (DefinitionSource d : defs) s.add(d);
        return s;
    }

    @Test
    void validateSelectionRequiresMainAndReportsSelected() throws Exception {
        assertThrows(ValidationException.class, () -> set().validateSelection());
        assertThrows(ValidationException.class,
                () -> set(def(PivotMarker.MAIN, true, "", ""), def(null, false, "", "")).validateSelection());
        assertThrows(ValidationException.class, () -> set(def(PivotMarker.SELECTED, true, "", "")).validateSelection());
        assertFalse(set(def(PivotMarker.MAIN, false, "", ""), def(null, true, "", "")).validateSelection());
        assertTrue(set(def(PivotMarker.MAIN, false, "", ""), def(PivotMarker.SELECTED, false, "", "")).validateSelection());
    }

    @Test
    void applyFiltersRestoresSingleBackupLabelsAndKeepsOldValueOrder() throws Exception {
        OptionFilters os = new OptionFilters();
        os.getDropFilterLabels().addValue("1=old");
        os.getDropFilterLabels().addValue("2=a,b");
        os.getDropFilterValues().addValue("8=v");
        os.getDropFilterValues().addValue("7=w");
        FilterSet ctx = new FilterSet();
        ctx.getItems().add(new OptionRow(1, "one", Arrays.asList("first1")));
        ctx.getItems().add(new OptionRow(2, "two", Arrays.asList("first2", "second2")));

        set(def(PivotMarker.MAIN, true, "1=n;2=n;3=n", "7;9;8")).applyFilters(ctx, os);

        XmlFilterList labels = os.getDropFilterLabels();
        assertEquals("1=old", labels.get(0).toText());
        assertEquals("2=first2", labels.get(1).toText());
        assertEquals("3=", labels.get(2).toText());
        assertEquals("[8=, 7=, 9=]", os.getDropFilterValues().getEntries().toString());
    }
}
