/*
 * A toggle menu item that picks one display type for the SLB display setting, bound either to a
 * column or to a column info record. Each bind method first decides visibility from whether SLB is
 * enabled in the client context and from the column's type or the info's column id. It then checks
 * the item when the saved SLB display type equals the item's own type. The bound column, info,
 * display type and settings are exposed through static accessors.
 */
package jclient.popup;

import lannovio.columns.DeepAvgPriceColumn;
import lannovio.columns.DeepPriceColumn;

import jclient.ClientContext;

import jcolumn.AskPriceColumn;
import jcolumn.BidPriceColumn;
import jcolumn.Column;
import jcolumn.LastPriceColumn;
import jcolumn.SlbFlipableColumn;

import talrenex.ColumnInfo;

import belvalio.DisplayType;
import belvalio.Settings;

import jutils.StringUtils;
import jutils.ToggleMenuItem;

import trader.common.tag.Tag;

public class DisplayTypeMenuItem extends ToggleMenuItem {
    private ColumnInfo info;
    private Column column;
    private DisplayType displayType;

    private Settings settings() {
        return app().getSettings();
    }

    private ClientContext app() {
        return ClientContext.getInstance();
    }

    public DisplayTypeMenuItem(Tag text, DisplayType displayType) {
        super(text.getText());
        this.displayType = displayType;
        addActionListener(new SelectionActionListener(this));
    }

    /**
     * This form treats the binding as not SLB, so deep book price columns stay eligible.
     */
    public void bindColumn(Column column) {
        bindColumn(column, false);
    }

    public void bindColumn(Column column, boolean slb) {
        StringUtils[] fs = TypeSelectAction.getFlags();
        this.column = column;
        boolean visible = app().isSlbEnabled();
        // Visibility is narrowed only when SLB is enabled. When SLB is disabled, visible stays
        // false, and with flags present the item is hidden.
        if (    (fs != null)
             && (visible)) {
            // deep book price columns only qualify when the flag is off
            visible =    (column instanceof SlbFlipableColumn)
                      || (column instanceof BidPriceColumn)
                      || (column instanceof AskPriceColumn)
                      || (column instanceof LastPriceColumn)
                      || (    (column instanceof DeepPriceColumn)
                           && (!slb))
                      || (    (column instanceof DeepAvgPriceColumn)
                           && (!slb));
        }
        if (fs != null) {
            setVisible(visible);
            if (!visible) {
                return;
            }
        }
        // A hidden item returns early above, so its checked state is left over from the previous
        // binding.
        setSelected(settings().getSlbDisplayType() == displayType);
    }

    public void bindInfo(ColumnInfo info) {
        StringUtils[] fs = TypeSelectAction.getFlags();
        this.info = info;
        boolean visible = false;
        if (app().isSlbEnabled()) {
            // With flags present, only an info whose column id is 6 shows the item, and a null
            // info hides it without being dereferenced.
            visible = (fs == null)
                      ? (info.getColId() != 0)
                      : (    (info != null)
                          && (info.getColId() == 6));
        }
        if (fs != null) {
            setVisible(visible);
            if (!visible) {
                return;
            }
        }

        setSelected(settings().getSlbDisplayType() == displayType);
    }

    static Column getColumn(DisplayTypeMenuItem item) {
        return item.column;
    }

    static ColumnInfo getInfo(DisplayTypeMenuItem item) {
        return item.info;
    }

    static DisplayType getDisplayType(DisplayTypeMenuItem item) {
        return item.displayType;
    }

    static Settings getSettings(DisplayTypeMenuItem item) {
        return item.settings();
    }

}
