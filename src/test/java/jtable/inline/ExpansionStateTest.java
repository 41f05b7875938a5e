package jtable.inline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import jtable.basic.CellContext;
import jtable.jtsrow.Row;

/** Which rows of an inline table are expanded, remembered by row id. */
class ExpansionStateTest {

    private final ExpansionState<Row> state = new ExpansionState<>() {
        @Override public JComponent createEditor(CellContext<Row> ctx, Row row) { return null; }
        @Override public JComponent createRenderer(CellContext<Row> ctx, Row row) { return null; }
        @Override public boolean isEditable(JComponent c) { return false; }
        @Override public void expand(Row row) { }
        @Override public void disposeComponent(JComponent c) { }
        @Override public void setFont(Font f) { }
    };

    @Test
    void rowsStayExpandedByIdUntilCollapsedAndOnlyExpandedOnesAreCounted() {
        state.setExpanded(() -> 7, true);
        state.setExpanded(() -> 9, true);
        state.setExpanded(null, true); // reported, nothing kept
        assertTrue(state.isExpanded(() -> 7));
        assertEquals(2, state.size());
        state.setExpanded(() -> 7, false);
        assertFalse(state.isExpanded(() -> 7));
        assertFalse(state.isExpanded(null));
        assertEquals(1, state.size());
        state.destroy();
        assertEquals(0, state.size());
    }
}
