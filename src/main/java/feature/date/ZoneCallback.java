package feature.date;

import java.util.TimeZone;

import javax.swing.JComboBox;

/**
 * Told when a time zone box has been filled with the zones of a contract's markets.
 */
public interface ZoneCallback {

    /** The box now lists the market zones of the contract with the id; it is enabled again. */
    void onZonesLoaded(String conId, JComboBox<TimeZone> box);
}
