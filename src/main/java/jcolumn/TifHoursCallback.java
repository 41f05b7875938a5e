package jcolumn;

import javax.swing.SwingUtilities;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;

/**
 * Told when the trading hours a time in force tooltip asked for arrive: the column's layout is
 * refreshed, so its tables draw again and the next tooltip shows the hours.
 */
class TifHoursCallback implements RequestCallback {

    private final TIFColumn column;

    TifHoursCallback(TIFColumn column) {
        this.column = column;
    }

    @Override
    public void onResult(TradingHours hours) {
        Layout layout = column.getLayout();
        if (layout != null) {
            SwingUtilities.invokeLater(layout::refresh);
        }
    }
}
