/*
 * Watches the client permission changes that TopNewsModel registers for. On a PAID_TOPNEWS change
 * it disposes the host's container when the top news window is restricted, and otherwise tells the
 * model's listeners that permissions changed.
 */
package feature.rss.topnews;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import pelbetec.ShowTopNewsWindowAction;

import trader.tab.ActivatableContainer;

class PermissionChangeListener implements PropertyChangeListener {

    final TopNewsModel model;

    PermissionChangeListener(TopNewsModel model) {
        this.model = model;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if ("PAID_TOPNEWS".equals(event.getPropertyName())) {
            if (ShowTopNewsWindowAction.isRestricted()) {
                ActivatableContainer container = TopNewsModel.accessHost(model).getContainer();
                if (container != null) {
                    container.dispose();
                }
                // Returning here skips PERMISSIONS_CHANGED for a restricted window.
                return;
            }
            model.fireEvent(TopNewsModelEvent.Type.PERMISSIONS_CHANGED);
        }
    }
}
