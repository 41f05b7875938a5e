package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;

import feature.spreadbuilder.Flags;
import feature.spreadbuilder.OptionSpreadContent;
import feature.spreadbuilder.ui.SpreadBuilderGrid;
import jclient.OrderRow;
import jcolumn.model.ComboChoice;

/** The delta-neutral delta input: the cell edits the spread builder's hedge delta through a ladder combo. */
class DNInputDeltaTest {

    private static SpreadBuilderGrid grid() {
        return new SpreadBuilderGrid(null, null, new Flags(new OptionSpreadContent()));
    }

    @Test
    void anEditedDeltaIsStoredInTheBuilderAndShownInTheCell() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SpreadBuilderGrid grid = grid();
            DNInputDelta column = new DNInputDelta();
            column.setCellValue(null, grid, " 12 ");
            assertEquals(12, grid.getCount());
            assertEquals("12", column.extractValue(grid));
            column.setCellValue(null, grid, "");
            assertNull(grid.getCount());
            assertEquals("", column.extractValue(grid));
            grid.setCount(Integer.MAX_VALUE); // the unset marker shows blank
            assertEquals("", column.extractValue(grid));
            // rows outside the builder are neither shown nor edited
            assertNull(column.extractValue(new OrderRow()));
            assertFalse(column.isEditable(null, new OrderRow()));
            assertTrue(column.isEditable(null, grid));
        });
    }

    @Test
    void theEditorOffersElevenDeltasAroundTheCurrentOneAndAChoiceEndsTheEdit() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SpreadBuilderGrid grid = grid();
            grid.setCount(10);
            DNInputDelta column = new DNInputDelta();
            column.getCellEditorFor(null, grid);
            JList<String> list = AbstractDNInputColumn.getInputCombo(column).comboPopup().getList();
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                shown.add(list.getModel().getElementAt(i));
            }
            assertEquals(List.of("5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"), shown);
            assertEquals("10", AbstractDNInputColumn.getInputCombo(column).getText());

            AtomicInteger stopped = new AtomicInteger();
            column.getCellEditor().addCellEditorListener(new CellEditorListener() {
                @Override public void editingStopped(ChangeEvent e) { stopped.incrementAndGet(); }
                @Override public void editingCanceled(ChangeEvent e) { }
            });
            new DNInputComboEditor(column, AbstractDNInputColumn.getInputCombo(column)).value(new ComboChoice("13"));
            assertEquals("13", column.getCellEditor().getCellEditorValue());
            assertEquals(1, stopped.get());

            grid.setCount(Integer.MAX_VALUE); // an unset delta has no ladder
            column.getCellEditorFor(null, grid);
            assertEquals(0, list.getModel().getSize());
        });
    }
}
