/*
 * Checks the check-box items of a column's popup menu. updateVisibility decides from a column
 * whether an item shows and sets its check from the stored setting. doClick flips that setting in
 * the session's ClientConfig.ColumnSettings. Each test points JtsPath at a temp directory,
 * installs a fresh ClientContext and takes its column settings. Afterwards it restores the earlier
 * path and removes the context, so stored choices do not leak into other tests. The column helper
 * builds a P&L column with a chosen id, so each test can probe which ids an item accepts.
 */
package jclient.popup;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.ClientConfig;
import jclient.ClientContext;
import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.ModelIndexColumn;
import jcolumn.PAndLColumn;
import jtable.layout.IColumnType;
import twslaunch.jclient.login.JtsPath;

/** The check items of a column's menu: each shows for its columns, mirrors its setting, and a click stores the change. */
class ColumnSettingMenuItemsTest {

    @TempDir Path settings;
    /**
     * The path in effect before the test, kept so it can be put back afterwards.
     */
    private String settingsBefore;
    private ClientConfig.ColumnSettings columns;

    @BeforeEach
    void freshSessionWithSettingsInTempDir() {
        settingsBefore = JtsPath.get();
        JtsPath.apply(null, settings.toString());
        ClientContext.install(new ClientContext(null));
        columns = ClientContext.getInstance().getConfig().getColumnSettings();
    }

    @AfterEach
    void noSession() {
        ClientContext.install(null);
        JtsPath.apply(null, settingsBefore);
    }

    private static Column column(int id) {
        // The empty body makes an anonymous subclass, which is enough to give a P&L column any id.
        // The second argument is the same for every column built here.
        return new PAndLColumn(id, 1207) { };
    }

    @Test
    void percentageInTotalRowIsShownCheckedOnceTicked() {
        PercentageTotalMenuItem item = new PercentageTotalMenuItem();
        item.updateVisibility(new PAndLColumn());
        assertTrue(item.isVisible());
        assertFalse(item.isSelected());

        // The click stores the setting. Calling updateVisibility again re-reads storage, so the
        // item shows as checked.
        item.doClick();
        item.updateVisibility(new PAndLColumn());
        assertTrue(item.isSelected(), "the menu opened again shows the stored choice");

        // Visibility follows the column id as well as its class: id 15 shows the item and id 16
        // hides it.
        item.updateVisibility(column(15));
        assertTrue(item.isVisible(), "any P&L column under id 15");
        item.updateVisibility(column(16));
        assertFalse(item.isVisible());
    }

    @Test
    void columnOptionsShowForTheirColumnsAndFlipTheirOwnSetting() {
        ColumnOptionMenuItem option = new ColumnOptionMenuItem();
        AltColumnOptionMenuItem alt = new AltColumnOptionMenuItem();
        option.updateVisibility(column(7));
        alt.updateVisibility(column(7));
        assertTrue(option.isVisible() && alt.isVisible());

        // Each item has its own setting, so ticking the main option leaves the alt option false.
        option.doClick();
        assertTrue(columns.isColumnOption());
        assertFalse(columns.isAltColumnOption());
        alt.doClick();
        // Two clicks on alt bring its stored value back to false.
        alt.doClick();
        assertFalse(columns.isAltColumnOption(), "each click flips the stored value");

        // Column 397 shows the main option, checked from the stored true, but hides the alt item.
        option.updateVisibility(column(397));
        alt.updateVisibility(column(397));
        assertTrue(option.isVisible() && option.isSelected());
        assertFalse(alt.isVisible(), "397 offers the main option only");
    }

    @Test
    void toggleAndFlagItemsChangeNothingWithoutAColumn() {
        ColumnToggleMenuItem toggle = new ColumnToggleMenuItem();
        toggle.updateVisibility(column(389));
        assertTrue(toggle.isVisible());
        toggle.doClick();
        assertTrue(columns.isColumnToggle());
        // A null column hides the item, and a click made while no column is bound changes nothing.
        toggle.updateVisibility(null);
        assertFalse(toggle.isVisible());
        toggle.doClick();
        assertTrue(columns.isColumnToggle(), "no column, no change");

        ColumnFlagMenuItem flag = new ColumnFlagMenuItem();
        flag.updateVisibility(column(8));
        // Column 8 hides the flag item. After binding null, the click has no effect, so the flag
        // stays false.
        assertFalse(flag.isVisible(), "only column 7 carries the flag");
        flag.updateVisibility(null);
        flag.doClick();
        assertFalse(columns.isColumnFlag());
    }

    @Test
    void resetConfiguresTheLayoutsColumnOfTheSameId() {
        // Two separate instances with the same id 5. Only shown is added to the layout.
        class Bound extends PAndLColumn implements ModelIndexColumn { Bound() { super(5, 1207); } }
        Column stale = new Bound();
        Column shown = new Bound();
        Layout layout = new Layout();
        layout.addColumn(shown, IColumnType.TICKER_COLUMNS, true, 0);
        // A non-default width on the layout's column, so the reset can be seen.
        shown.setWidth(999);
        CacheFactory item = new CacheFactory();
        item.setColumn(stale, null);
        // The item is bound to stale, yet onLayout resets the layout's own column with the same id
        // to its default width.
        new ControlFlags(item).onLayout(layout);
        assertEquals(shown.defaultWidth(), shown.getWidth());
    }
}
