package jalrotor.marketvalue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Follows the market value table's properties; a new column model rebinds the columns to it. */
class EdtTask implements PropertyChangeListener {

    final MarketValueTable table;

    EdtTask(MarketValueTable table) {
        this.table = table;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        MarketValueTable.onTablePropertyChanged(table, evt.getPropertyName());
    }
}
