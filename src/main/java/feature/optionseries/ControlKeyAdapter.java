/*
 * Key listener for the strategy selection panel. Releasing Escape resets the chain view and
 * refocuses the window, and Control press and release are logged while the selected strategy is
 * active.
 */
package feature.optionseries;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ControlKeyAdapter extends KeyAdapter {

	final OptionStrategySelectionPanel owner;
	final Window window;
	
	ControlKeyAdapter(OptionStrategySelectionPanel owner, Window window){
		this.owner = owner;
		this.window = window;
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
	    int keyCode = e.getKeyCode();
	    int expectedKey = KeyEvent.VK_ESCAPE;
	    // With getSentinel() non-null, Escape is handled here and the later match switches to
	    // Control. Without the sentinel, the later match stays on Escape and only logs.
	    if(OptionSeriesPanel.getSentinel()!=null){
	        if(keyCode == KeyEvent.VK_ESCAPE){
	            owner.resetChainView();

	            window.requestFocusInWindow();
	            return;
	        }
	        expectedKey = KeyEvent.VK_CONTROL;
	    }
	    if(keyCode == expectedKey){
	        // Returns before the isActive() call when no strategy is selected.
	        if(OptionSeriesPanel.getSentinel()!=null && OptionStrategySelectionPanel.getSelectedStrategy(owner)==null){
	            return;
	        }
	        if(OptionStrategySelectionPanel.getSelectedStrategy(owner).isActive()){
	            OptionStrategySelectionPanel.getLogger().debug("control is released");
	        }
	    }
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
	    if(e.getKeyCode() == KeyEvent.VK_CONTROL){
	        if(OptionSeriesPanel.getSentinel()!=null && OptionStrategySelectionPanel.getSelectedStrategy(owner)==null){
	            return;
	        }
	        if(OptionStrategySelectionPanel.getSelectedStrategy(owner).isActive()){
	            OptionStrategySelectionPanel.getLogger().debug("control is pressed");
	        }
	    }
	}

}
