/*
 * Flashes a menu button's color four times on its own thread, handing each step to the Swing event
 * thread as a FlashStepTask, and then runs the button's SelectorMenu action.
 */
package feature.selector.menu;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jutils.FlashThread;
import jutils.StringUtils;

class ColorFlashThread extends FlashThread {

    final MenuOwner button;
    
    ColorFlashThread(MenuOwner button, String menuItem) {
        super(menuItem);
        this.button = button;
    }

    @Override
    public void run() {
    	// Steps 0 and 2 pass the darker ColorShiftAnimation color under the button's prefix, while
    	// steps 1 and 3 pass null, with a 100 ms pause after each step.
    	for (int j = 0; j < 4; j++) {
            Color c = null;
    		if (j % 2 == 0) {
                c = UIManager.getColor(button.getPrefix() + "ColorShiftAnimation" + ".darker");
    		}
            SwingUtilities.invokeLater(new FlashStepTask(button, c));
    		try {
    			sleep(100);
    		} catch (InterruptedException e) {
    			StringUtils.logError(e);
    		}
    	}
    	// A non-null action must be a SelectorMenu, or the cast fails.
    	if (button.getAction() == null)
    		return;
    	((SelectorMenu) button.getAction()).actionPerformed(null);
    }
}
