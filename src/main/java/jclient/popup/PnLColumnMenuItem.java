/*
 * A check-box popup item for the PnL column option, shown for a set of P&L, position-value and
 * cost-basis column types. updateVisibility shows the item only when LicenseGate.e() returns
 * non-null and isVisibleFor accepts the column. It then checks the box from isPnLColumnOption in
 * ClientContext's column settings; otherwise the item is hidden.
 */
package jclient.popup;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.CostBasisColumn;
import jcolumn.PAndLColumn;
import jcolumn.RealizedPAndLColumn;
import jcolumn.UnrPnLColumn;
import jcolumn.portfolio.LongPositionValueColumn;
import jcolumn.portfolio.PositionValueColumn;
import jcolumn.portfolio.ShortPositionValueColumn;

import jutils.CheckBoxMenuItem;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class PnLColumnMenuItem extends CheckBoxMenuItem {

    private static ClientContext getApp() {
        return ClientContext.instance();
    }

    public PnLColumnMenuItem() {
        super(Tags.PNL_COLUMN_OPTION.text());
        this.addActionListener(new OptionExerciseDataColumn(this));
    }

    public void updateVisibility(Column column) {
        StringUtils[] guard = LicenseGate.e();
        if( guard != null && isVisibleFor(column) ) {
            this.setVisible(true);
            this.setSelected(getApp().getConfig().getColumnSettings().isPnLColumnOption());
            return;
        }
        this.setVisible(false);
    }

    /**
     * With a null from LicenseGate.e(), any PAndLColumn qualifies. Otherwise PAndLColumn,
     * RealizedPAndLColumn and UnrPnLColumn must also carry ids 15, 64 and 19, while the
     * position-value and cost-basis types qualify at any id. Example: a RealizedPAndLColumn with
     * id 15 is rejected. A null column fails every instanceof test and gives false.
     */
    private boolean isVisibleFor(Column column) {
        StringUtils[] guard = LicenseGate.e();
        if( guard == null )
            return column instanceof PAndLColumn;
        return column instanceof PAndLColumn && column.getColumnId() == 15
                || column instanceof RealizedPAndLColumn && column.getColumnId() == 64
                || column instanceof UnrPnLColumn && column.getColumnId() == 19
                || column instanceof PositionValueColumn
                || column instanceof LongPositionValueColumn
                || column instanceof ShortPositionValueColumn
                || column instanceof CostBasisColumn;
    }

    // Accessor used by the action listener.
    static ClientContext appContext() {
        return getApp();
    }
}
