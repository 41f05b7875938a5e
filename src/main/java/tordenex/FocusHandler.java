/*
 * Refreshes the basket controller when the limit field loses focus. On gaining focus it records
 * the field text as the panel's last file name. With the primary flag set, the refresh is skipped
 * when focus is lost with unchanged text or when focus moves to the save or load button.
 */
package tordenex;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;

import jutils.StringUtils;

class FocusHandler extends FocusAdapter {
    final BasketPanel enclosingInstance;

	FocusHandler (BasketPanel basketPanel) {
		enclosingInstance = basketPanel;
	}

    @Override
    public void focusGained (FocusEvent event) {
		BasketPanel.setLastFileName(enclosingInstance, BasketPanel.getLimitField(enclosingInstance).getText());
	}

    @Override
    public void focusLost (FocusEvent event) {
		int flag = ControlFlags.primaryFlag();
		Component opposite = enclosingInstance;
		if (flag != 0) {
			// text unchanged since focus was gained
			if (StringUtils.areEqual(BasketPanel.getLastFileName(enclosingInstance), BasketPanel.getLimitField(enclosingInstance).getText())) {
				return;
			}
			opposite = event.getOppositeComponent();
		}
		JButton button = BasketPanel.getSaveButton(enclosingInstance);
		if (flag != 0) {
			if (opposite == button) {
				return;
			}
			opposite = event.getOppositeComponent();
			// Focus moving to the load button also skips the refresh.
			button = BasketPanel.getLoadButton(enclosingInstance);
		}
		if (opposite != button)
        {
            BasketPanel.getController(enclosingInstance).refresh();
        }
	}
}
