/*
 * A toggle menu item that sets the global price display type for the listed price-like columns.
 * bindColumn stores the column and decides visibility from the selection context and isSupported.
 * It then checks the item when the saved price display type equals the item's own type. The menu
 * key is derived from the item text.
 */
package jclient.popup;

import jclient.ClientContext;

import jcolumn.AskPriceColumn;
import jcolumn.BidPriceColumn;
import jcolumn.Column;
import jcolumn.DividendsColumn;
import jcolumn.HighColumn;
import jcolumn.LastPriceColumn;
import jcolumn.LowColumn;

import pelbetec.selection.Context;

import belvalio.DisplayType;

import veldaren.menu.KeyedMenuItem;
import veldaren.menu.MenuKeys;

import jutils.StringUtils;
import jutils.ToggleMenuItem;

import trader.common.tag.Tag;

public class PriceColumnMenuItem extends ToggleMenuItem implements KeyedMenuItem {

    /**
     * These classes are compared by exact class in isSupported, so subclasses of these columns are
     * not supported.
     */
    private static final Class[] COLUMN_CLASSES = new Class[] {
        AskPriceColumn.class,
        BidPriceColumn.class,
        HighColumn.class,
        LastPriceColumn.class,
        LowColumn.class,
        DividendsColumn.class
    };

    private Column column;
    private ClientContext app;
    private DisplayType displayType;
    private final Context context;

    private final String menuKey;

    @Override
    public String getMenuKey() {
        return menuKey;
    }

    public static boolean isSupported(Column column) {
        StringUtils[] fs = TypeSelectAction.getFlags();
        if (column != null) {
            for (int index = 0; index < COLUMN_CLASSES.length; index += 1) {
                // With flags present, the loop returns on the first exact match. When the lookup
                // returns null, only the first listed class is compared and that result is
                // returned.
                boolean equal = COLUMN_CLASSES[index].equals(column.getClass());
                if (fs == null) {
                    return equal;
                }
                if (equal) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public PriceColumnMenuItem(Tag text, ClientContext app, DisplayType displayType, Context ctx) {
        super(text.getText());
        menuKey = MenuKeys.keyFor(getText());
        this.app = app;
        this.displayType = displayType;
        this.context = ctx;
        addActionListener(new CommandDispatchListener(this));
    }

    public void bindColumn(Column col) {
        StringUtils[] fs = TypeSelectAction.getFlags();
        column = col;
        // The option trader context always hides the item. With flags present, the option chain
        // context hides it too, even when the column's class is listed.
        boolean visible = (this.context != Context.OPTION_TRADER)
                          && (    fs == null
                               || (this.context != Context.OPTION_CHAIN));
        if (visible) {
            visible = isSupported(column);
        }
        if (fs != null) {
            setVisible(visible);
            if (!visible) {
                return;
            }
        }
        setSelected(app.getSettings().getPriceDisplayType() == displayType);
    }

    static Column getColumn(PriceColumnMenuItem item) {
        return item.column;
    }

    static DisplayType getDisplayType(PriceColumnMenuItem item) {
        return item.displayType;
    }

    static ClientContext getApp(PriceColumnMenuItem item) {
        return item.app;
    }
}
