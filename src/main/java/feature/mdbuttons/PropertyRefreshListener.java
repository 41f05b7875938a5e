/*
 * Reacts to property changes on the overline row's owner. When the property named for the owner
 * changes and the owner applies to the row's table, each order row is enabled or disabled by
 * whether the owner allows its order. The row is refreshed once for every table row; with
 * OverlineFactory disabled, the applies check is skipped.
 */
package feature.mdbuttons;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jclient.OrderRow;

import jtable.jtsrow.BaseRow;

class PropertyRefreshListener implements PropertyChangeListener {
    final RatingOverlineRow row;

    PropertyRefreshListener(RatingOverlineRow row) {
        this.row = row;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (!java.util.Objects.equals(event.getPropertyName(), PermissionOverline.nameOf(row.owner))) {
            return;
        }

        boolean noUpdatesAllowed = row.owner.appliesTo(row.getTable());
        if (OverlineFactory.isEnabled() && !noUpdatesAllowed) {
            return;
        }

        for (int i = 0; i < row.getTable().getRowCount(); i++) {
            BaseRow rowForTable = (BaseRow) row.getTable().getRowAt(i);

            if (!(rowForTable instanceof OrderRow)) {
                row.refresh();
                continue;
            }

            // An empty owner value disables every order row, whatever its order.
            if (jfix.FixUtils.isEmpty(row.owner.getValue())) {
                row.setRowEnabled(rowForTable, false);
            } else {
                row.setRowEnabled(rowForTable, row.owner.allows(((OrderRow) rowForTable).getOrder()));
            }

            row.refresh();
        }
    }
}
