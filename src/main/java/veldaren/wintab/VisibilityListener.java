/*
 * On any property change, shows or hides the owner's component according to the global display
 * settings; the event's own property and value are not read.
 */
package veldaren.wintab;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class VisibilityListener implements PropertyChangeListener {

    VisibilityListener(ItemList owner) {
        m_owner = owner;
    }

    final ItemList m_owner;

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        boolean visible = ItemList.getGlobalSettings().getDisplaySettings().isEnabled(true);

        ItemList.componentOf(m_owner).setVisible(visible);

    }
}
