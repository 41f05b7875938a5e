package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import talrenex.history.ExecutionHistory;

/** A history reset turns off a blotter filter's "show selected" toggle, unless the filter was disposed. */
class SelectionResetHistoryTest {

    @Test
    void aResetClearsTheSelectionToggleOfALiveFilterOnly() throws Exception {
        ExecutionHistory history = ClientContext.getInstance().getExecutionHistory();
        SwingUtilities.invokeAndWait(() -> {
            FilterView live = new FloatingFilterView(null), disposed = new FloatingFilterView(null);
            SelectionResetHistory liveListener = new SelectionResetHistory(live), disposedListener = new SelectionResetHistory(disposed);
            FilterView.selectionToggle(live).setSelected(true);
            JToggleButton disposedToggle = FilterView.selectionToggle(disposed);
            disposedToggle.setSelected(true);
            disposed.dispose();
            history.addHistoryListener(liveListener);
            history.addHistoryListener(disposedListener);
            try {
                history.onReset();
                assertFalse(FilterView.selectionToggle(live).isSelected());
                assertTrue(disposedToggle.isSelected());
            } finally {
                history.removeHistoryListener(liveListener);
                history.removeHistoryListener(disposedListener);
            }
        });
    }
}
