package feature.advisorsetup.aliases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import advisor.Account2;
import jfa.alias.AccountAlias;
import ji18n.Language;
import jutils.StringUtils;
import trader.common.tag.Tags;
import veldaren.plaf.ColorTransforms;

/** The advisor's alias table: one row per account alias, the alias column renames it. */
class AliasTableModelTest {

    private final Account2 aliases = new Account2();
    private final AliasTableModel model = new AliasTableModel(new JPanel());
    private final AtomicInteger changes = new AtomicInteger();

    AliasTableModelTest() {
        aliases.getAliases().add(new AccountAlias("U100", "Growth"));
        aliases.getAliases().add(new AccountAlias("U200", "Income"));
        model.setAliases(aliases);
        model.addTableModelListener(e -> changes.incrementAndGet());
    }

    private static void flushEdt() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void rowsShowEachAccountWithItsAlias() {
        assertEquals(2, model.getRowCount());
        assertEquals(Tags.ACCOUNT.getText(), model.getColumnName(0));
        assertEquals(Tags.ALIAS.getText(), model.getColumnName(1));
        assertEquals("U200", model.getValueAt(1, 0));
        assertEquals("Income", model.getValueAt(1, 1));
        assertNull(model.getValueAt(5, 1));
        assertNull(model.getColumnName(2));
        assertFalse(model.isCellEditable(0, 1));
    }

    @Test
    void aFreeNameIsStoredAndTheTableIsTold() throws Exception {
        model.setValueAt("  Balanced ", 0, 1);
        flushEdt();
        assertEquals("Balanced", aliases.getAliases().get(0).getAlias());
        assertTrue(changes.get() > 0);
    }

    @Test
    void emptyInputResetsTheAliasToTheAccount() {
        model.setValueAt("   ", 1, 1);
        assertEquals("U200", aliases.getAliases().get(1).getAlias());
    }

    @Test
    void aNameAnotherAliasHoldsIgnoringCaseIsRefused() throws Exception {
        model.setValueAt("income", 0, 1);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
        assertEquals("Growth", aliases.getAliases().get(0).getAlias());
        assertEquals(Language.get("Non_unique_alias"), StringUtils.lastMessage());
    }

    @Test
    void afterDestroyAliasChangesNoLongerReachTheTable() throws Exception {
        model.destroy();
        aliases.notifyChanged();
        flushEdt();
        assertEquals(0, changes.get());
    }

    @Test
    void theTableStripesRowsAndDimsAliasesThatAreJustTheAccount() throws Exception {
        aliases.getAliases().get(1).setAlias("U200");
        AliasTable[] t = new AliasTable[1];
        SwingUtilities.invokeAndWait(() -> t[0] = new AliasTable(model));
        AliasTable table = t[0];
        Color fg = ColorTransforms.getColor("MosaicUIColors.foreground");
        Color bg = ColorTransforms.getColor("MosaicUIColors.background");
        Component even = table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
        assertEquals(bg.darker(), even.getBackground());
        assertEquals(fg, even.getForeground());
        Component odd = table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
        assertEquals(bg, odd.getBackground());

        assertEquals(fg, table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1).getForeground());
        assertEquals(fg.darker().darker(), table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1).getForeground());
    }
}
