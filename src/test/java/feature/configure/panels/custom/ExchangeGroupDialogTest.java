package feature.configure.panels.custom;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import feature.exchangegroup.ExchangeGroup;
import jfix.ColumnFilter;

/** The exchange group picker lists groups with products, preselects the default and hands back the chosen group. */
class ExchangeGroupDialogTest {
    private final ExchangeGroup stocks = new ExchangeGroup("USSTK", "Stocks", ColumnFilter.STOCK);
    private final ExchangeGroup futures = new ExchangeGroup("USFUT", "Futures", ColumnFilter.FUTURE);
    private final ExchangeGroup empty = new ExchangeGroup("NONE", "Nothing");
    private final List<ExchangeGroup> groups = List.of(stocks, empty, futures);
    private final Object[] seen = new Object[2];

    /** Opens the picker and, once it shows, runs the step on it. */
    private ExchangeGroup pick(ProductGroupDialog dialog, ExchangeGroup preset, Consumer<ProductGroupDialog> step) throws Exception {
        ExchangeGroup[] result = new ExchangeGroup[1];
        Timer driver = new Timer(50, null);
        driver.addActionListener(e -> {
            if (dialog.isShowing()) {
                driver.stop();
                SwingUtilities.invokeLater(() -> act(dialog, step));
            }
        });
        driver.start();
        SwingUtilities.invokeAndWait(() -> result[0] = dialog.selectGroup(groups, preset));
        return result[0];
    }

    /** Runs after the tasks the picker queued while opening. */
    private void act(ProductGroupDialog dialog, Consumer<ProductGroupDialog> step) {
        seen[0] = ExchangeGroupDialog.tableOf(dialog).getRowCount();
        seen[1] = ExchangeGroupDialog.tableOf(dialog).getSelectedRow();
        step.accept(dialog);
        if (dialog.isShowing()) {
            dialog.dispose();
        }
    }

    @Test
    void defaultGroupIsPreselectedAndConfirmedChoiceReturned() throws Exception {
        ProductGroupDialog dialog = new ProductGroupDialog((JFrame) null);
        ExchangeGroup chosen = pick(dialog, futures, d -> d.getOkButton().doClick());
        assertEquals(2, seen[0], "the group without products is left out");
        assertEquals(1, seen[1], "the default is selected");
        assertSame(futures, chosen);
        assertTrue(dialog.isConfirmed());
    }

    @Test
    void clearedSelectionDisabledGroupAndCancelGiveNoGroup() throws Exception {
        ProductGroupDialog cleared = new ProductGroupDialog((JFrame) null);
        assertNull(pick(cleared, stocks, d -> { d.getThirdButton().doClick(); d.getOkButton().doClick(); }));
        assertTrue(cleared.isConfirmed());

        ProductGroupDialog off = new ProductGroupDialog((JFrame) null);
        assertNull(pick(off, stocks, d -> { ExchangeGroupDialog.modelOf(d).setDisabled(stocks, true); d.getOkButton().doClick(); }));

        ProductGroupDialog cancelled = new ProductGroupDialog((JFrame) null);
        assertSame(stocks, pick(cancelled, stocks, d -> d.getCancelButton().doClick()), "the selection is handed back");
        assertFalse(cancelled.isConfirmed());
    }
}
