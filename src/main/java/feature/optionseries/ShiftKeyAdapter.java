/*
 * Clears the primary table's shift flag when a key is released. With getSentinel() non-null, only
 * Shift counts, and the chain view is reset first.
 */
package feature.optionseries;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * To capture shift key for dropdown list
 *
 */
class ShiftKeyAdapter extends KeyAdapter {

	final OptionStrategySelectionPanel owner;

	ShiftKeyAdapter(OptionStrategySelectionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
	    if(OptionSeriesPanel.getSentinel()!=null){
	        if(e.getKeyCode() != KeyEvent.VK_SHIFT){
	            return;
	        }
	        owner.resetChainView();
	    }
	    OptionStrategySelectionPanel.getParentView(owner).getPrimaryTable().isShiftPressed(false);
	}

}
