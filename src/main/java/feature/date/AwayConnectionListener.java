package feature.date;

import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;

/**
 * Fills a time zone box from the trading hours answers of a contract's markets: each market's zone
 * is added once, and the callback is told after every answer that the box is ready again.
 */
class AwayConnectionListener implements RequestCallback {
    private final JComboBox<TimeZone> box;
    private final String conId;
    private final ZoneCallback callback;

    AwayConnectionListener(JComboBox<TimeZone> box, String conId, ZoneCallback callback) {
        this.box = box;
        this.conId = conId;
        this.callback = callback != null ? callback : TimeZoneHelper.DEFAULT;
    }

    @Override
    public void onResult(TradingHours hours) {
        TimeZone zone = hours == null ? null : hours.getTimeZone();
        SwingUtilities.invokeLater(() -> addZone(zone));
    }

    private void addZone(TimeZone zone) {
        if (zone != null && !contains(zone)) {
            box.addItem(zone);
        }
        box.setEnabled(box.getItemCount() > 0);
        callback.onZonesLoaded(conId, box);
    }

    private boolean contains(TimeZone zone) {
        for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getItemAt(i).getID().equals(zone.getID())) {
                return true;
            }
        }
        return false;
    }
}
