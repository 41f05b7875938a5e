/*
 * Checks TableGridManager. applyGridStyle turns a table's grid on (1 by 1 intercell spacing, both
 * line sets, a border) or off (no spacing, no lines, no border). setGridEnabled changes a static
 * global setting and restyles installed tables that implement GridFollowingTable, here ones placed
 * in a frame. For such a table install also brings the grid back after a column model swap.
 * Because the setting is static, reset() switches it off after each test.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The global grid setting and how it is applied to the tables. */
class TableGridManagerTest {

    /**
     * Kept in a field so reset() can dispose it; only one test creates a frame.
     */
    private JFrame frame;

    @AfterEach
    void reset() {
        TableGridManager.setGridEnabled(false);
        if (frame != null) {
            frame.dispose();
        }
    }

    private static void assertGrid(JTable t, boolean on) {
        // On means 1 by 1 spacing, both line sets and a border; off means no spacing, at least one
        // line set off and a null border.
        assertEquals(on ? new Dimension(1, 1) : new Dimension(0, 0), t.getIntercellSpacing());
        assertEquals(on, t.getShowHorizontalLines() && t.getShowVerticalLines());
        if (on) {
            assertNotNull(t.getBorder());
        } else {
            assertNull(t.getBorder());
        }
    }

    @Test
    void gridStyleIsSwitchedOnAndOff() {
        JTable t = new JTable(2, 2);
        TableGridManager.applyGridStyle(t, true);
        assertGrid(t, true);
        TableGridManager.applyGridStyle(t, false);
        assertGrid(t, false);
    }

    @Test
    void changingTheSettingRestylesTablesInOpenWindows() {
        frame = new JFrame();
        GridTable t = new GridTable();
        JTable own = new JTable(2, 2);
        frame.getContentPane().add(t);
        frame.getContentPane().add(own);
        TableGridManager.install(t);
        TableGridManager.install(own);
        assertGrid(t, false);

        TableGridManager.setGridEnabled(true);
        assertTrue(TableGridManager.isGridEnabled());
        // The following table now has the grid, while the plain JTable beside it does not.
        assertGrid(t, true);
        // tables not marked as following the setting keep their own style
        assertGrid(own, false);
    }

    /**
     * The empty marker interface is what makes an installed table follow the global setting.
     */
    static class GridTable extends JTable implements GridFollowingTable {
    }

    @Test
    void installedGridTableGetsTheGridBackAfterAColumnModelSwap() {
        GridTable t = new GridTable();
        TableGridManager.install(t);
        TableGridManager.setGridEnabled(true);
        // The grid is switched off by hand while the setting is on, so only the swap below can
        // bring it back.
        TableGridManager.applyGridStyle(t, false);
        t.setColumnModel(new DefaultTableColumnModel());
        assertGrid(t, true);

        JTable plain = new JTable();
        TableGridManager.install(plain);
        TableGridManager.applyGridStyle(plain, false);
        plain.setColumnModel(new DefaultTableColumnModel());
        // The plain installed table gets no lines back after the same swap.
        assertFalse(plain.getShowHorizontalLines());
    }
}
