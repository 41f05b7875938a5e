package feature.company.fundamentals.logic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Tells the manager's listeners (event 80) that a setting changed, so views redraw. */
class SettingsChangeHandler implements PropertyChangeListener {
    final FundamentalsManager manager;

    SettingsChangeHandler(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (!FundamentalsManager.isDisposed(manager)) {
            manager.notifyListeners(80);
        }
    }
}
