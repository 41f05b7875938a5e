package feature.configure.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import feature.productuniverse.ProductGroup;
import feature.productuniverse.permuniv.ProductGroupFilter;
import jfix.ColumnFilter;
import jutils.ArString;
import trader.common.tag.Tags;

/** The product group dialog: OK hands the preset's chosen group and name patterns back, and refuses an empty choice or over-long patterns. */
class ProductGroupDialogTest {

    private final List<TypeSelectAction> results = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private final ProductGroup stocks = new ProductGroup("USSTK", "Stocks", List.of(ColumnFilter.STOCK.toString()));
    private ProductGroupDialog dialog;

    @AfterEach
    void cleanUp() throws Exception {
        ProductGroupFilter.getAll().remove(stocks);
        SwingUtilities.invokeAndWait(() -> { if (dialog != null) dialog.dispose(); });
    }

    private void open(String typeName, List<String> patterns) throws Exception {
        if (!ProductGroupFilter.getAll().contains(stocks)) ProductGroupFilter.getAll().add(stocks);
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        preset.setFilterText(typeName);
        preset.setPatternList(patterns);
        SwingUtilities.invokeAndWait(() -> dialog = new ProductGroupDialog(preset, results::add));
    }

    private static JTable tableOf(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTable) return (JTable) child;
            if (child instanceof Container && tableOf((Container) child) != null) return tableOf((Container) child);
        }
        return null;
    }

    /** Ticks the product type column of the named group, as a click on its box does. */
    private void tick(String group) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TableModel model = tableOf(dialog.getContentPane()).getModel();
            for (int r = 0; r < model.getRowCount(); r++) {
                if (group.equals(model.getValueAt(r, 0))) model.setValueAt(Boolean.TRUE, r, 1);
            }
        });
    }

    /** Presses OK, closing (and noting) any message it shows. */
    private boolean ok() throws Exception {
        boolean[] accepted = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            Timer closer = new Timer(100, e -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        messages.add(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
                        w.dispose();
                    }
                }
            });
            closer.start();
            accepted[0] = dialog.onOk();
            closer.stop();
        });
        return accepted[0];
    }

    @Test
    void okHandsBackThePresetsGroupAndPatterns() throws Exception {
        open("Stocks", List.of("IBM", "MSFT"));
        tick("USSTK");
        assertTrue(ok());
        assertEquals(1, results.size());
        assertEquals("USSTK", results.get(0).getGroupName());
        assertEquals(new ArString("IBM", "MSFT"), results.get(0).getPatterns());
        assertEquals(List.of(), messages);
    }

    @Test
    void okRefusesNoGroupAndPatternsLongerThanTheLimit() throws Exception {
        open("Bonds", List.of("IBM")); // nothing ticked
        assertFalse(ok());
        assertEquals(List.of(Tags.NO_PRODUCT_GROUP_SELECTED.getText()), messages);
        SwingUtilities.invokeAndWait(() -> dialog.dispose());

        open("Stocks", List.of("a".repeat(200), "b".repeat(183))); // 200 + 1 + 183 = 384
        tick("USSTK");
        assertTrue(ok());
        SwingUtilities.invokeAndWait(() -> dialog.dispose());
        open("Stocks", List.of("a".repeat(200), "b".repeat(184))); // 385
        tick("USSTK");
        assertFalse(ok());
        assertEquals(Tags.NAME_FILTER_TOO_LONG.getText(), messages.get(1));
        assertEquals(1, results.size()); // only the 384 one was handed back

        SwingUtilities.invokeAndWait(() -> dialog.onCancel());
        assertNull(results.get(1)); // cancelling hands back null
    }
}
