package feature.tape.navigation;

import java.util.List;
import java.util.Set;

import solleza.delayed.DataBufferChangeNotifier;

import jclient.record.MdButton;

import belvalio.chart.TwsGraphSettings;

/**
 * The controller of a chart's market data buttons as the tape uses it: which data items are offered
 * and chosen, the buttons shown for them, and the marker time and navigation of the data they
 * show.
 */
interface MdButtonsController {

    boolean isEnabled();

    boolean isVisible();

    /** The items chosen to be shown. */
    Set<String> getSelectedItems();

    /** The items that may be chosen. */
    Set<String> getAvailableItems();

    List<MdButton> getButtons();

    /** Drops what was chosen and shown. */
    void reset();

    /** Who is told when the buffered data changed. */
    void setChangeNotifier(DataBufferChangeNotifier notifier);

    /** The time the data shown ends at; 0 follows the live data. */
    void setMarkerTime(long markerTime);

    /** Moves the data shown in the direction named. */
    void navigate(String direction);

    /** The session's market data permissions changed. */
    void onPermissionsChanged();

    void refresh();

    /** The items the graph shows. */
    Set<String> getItems(TwsGraphSettings settings);

    void destroy();
}
