/*
 * Counts change events until their number equals the size of the position list. It then builds an
 * add event for each combo position in list order and forwards each one whose key the wrapped
 * listener matches.
 */
package feature.combo.position;

import app.portfolio.PortfolioSource;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import portfolio.PortfolioChangeEvent$EventType;

/**
 * listen to combo position events
 */
class ComboAddingListener implements ChangeListener
{
    /**
     * Every event counts once, whatever its source, so repeated events for one position also
     * advance the count.
     */
    private int resolvedCount;
    final List positions;
    final ChangeListener listener;
    final ComboPositionTracker tracker;

    ComboAddingListener(ComboPositionTracker tracker, List positions, ChangeListener listener) {
        this.tracker = tracker;
        this.positions = positions;
        this.listener = listener;
        this.resolvedCount = 0;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        resolvedCount++;

        ComboPositionTracker.getLogger().debug("{} from {} combo EC resolved", resolvedCount, positions.size());

        // The test is equality, not at least, so the add events go out only on the event that
        // makes the count reach the list size. For a list of 3, the third event fires and a fourth
        // passes by. An empty list never fires, since the count is at least 1 here.
        if (resolvedCount != positions.size()) {
            return;
        }

        {
            Iterator iterator = positions.iterator();
            while (iterator.hasNext()) {
                ComboPosition position = (ComboPosition) iterator.next();
                PositionChangeEvent addEvent = new PositionChangeEvent(
                        PortfolioChangeEvent$EventType.s_ADD, position);
                String key = addEvent.getKey();

                // Positions whose key the listener does not match are skipped without an event.
                if (PortfolioSource.matches(listener, key)) {
                    listener.stateChanged(addEvent);
                }
            }

            ComboPositionTracker.getLogger().debug("End of adding combo positions");
        }
    }
}
