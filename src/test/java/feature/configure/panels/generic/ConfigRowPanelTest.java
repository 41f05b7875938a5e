package feature.configure.panels.generic;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ApplicationMode;

/** A settings page of rows: rows for this mode are registered, shown and found by name; the rest are left out. */
class ConfigRowPanelTest {

    private static final class Row extends ConfigRow {
        Object stored = Boolean.FALSE;
        final boolean applies;
        Row(String label, boolean applies) { super(label, ApplicationMode.UNKNOWN); this.applies = applies; }
        @Override protected Object getValue() { return stored; }
        @Override protected void setValue(Object value) { stored = value; }
        @Override public boolean hasChanges() { return applies; }
    }

    @Test
    void rowsAreRegisteredShownAndCommittedThroughThePanel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ConfigRowPanel panel = new ConfigRowPanel();
            Row focus = new Row("zz_row_focus", true);
            panel.addRow(focus);
            assertTrue(panel.hasChanges());
            assertTrue(SwingUtilities.isDescendingFrom(focus, panel));
            assertSame(focus, panel.findRowByName("zz_row_focus"));
            ((JCheckBox) focus.getEditor()).setSelected(true);
            try {
                panel.applyChanges(false);
            } catch (Exception e) {
                fail(e);
            }
            assertEquals(Boolean.TRUE, focus.stored);
        });
    }

    @Test
    void rowsForOtherModesAndUnknownNamesAreLeftOut() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ConfigRowPanel panel = new ConfigRowPanel();
            Row other = new Row("zz_row_other", false);
            panel.addRow(other);
            panel.setRowTooltip(other, "tip");
            assertFalse(panel.hasChanges());
            assertNull(other.getParent());

            Row shown = new Row("zz_row_shown", true);
            panel.addRowPair(new Row("zz_row_a", true), other);
            assertFalse(panel.hasChanges(), "a pair is added only when both rows apply");
            panel.setRowTooltip(shown, "tip");
            assertEquals("tip", shown.getEditor().getToolTipText());
            assertTrue(SwingUtilities.isDescendingFrom(shown, panel));
            assertSame(ConfigRow.EMPTY, panel.findRowByName("zz_row_missing"));
        });
    }

    @Test
    void aPairRegistersBothRowsAndShowsTheSecondUnderTheFirst() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ConfigRowPanel panel = new ConfigRowPanel();
            Row first = new Row("zz_pair_first", true);
            Row second = new Row("zz_pair_second", true);
            panel.addRowPair(first, second);
            assertEquals(2, panel.getChildren().size());
            assertSame(second, panel.findRowByName("zz_pair_second"));
            assertSame(first.getParent(), second.getParent().getParent());
        });
    }
}
