/*
 * Highlights a row of the expiry dropdown while the mouse is over it. A press selects that row's
 * expiry in the tab bar and closes the popup. The highlight works by turning the row panel opaque
 * so its background shows.
 */
package feature.optionseries;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * mouse tab mouse hover effect for expiry dropdown list. 
 *
 */
class ExpiryHoverListener extends MouseAdapter{
    final OptionSeriesSingleExpiry expiry;
    final boolean useLabel;
    final JLabel label;
    final JPanel panel;
    final ExpiryTabBar owner;

    ExpiryHoverListener(ExpiryTabBar owner, JPanel panel, boolean useLabel, JLabel label, OptionSeriesSingleExpiry expiry){
        this.owner = owner;
        this.panel = panel;
        this.useLabel = useLabel;
        this.label = label;
        this.expiry = expiry;
    }

    @Override
    public void mouseEntered(MouseEvent e){
        panel.setOpaque(true);
        if(OptionSeriesPanel.getSentinel()!=null){
	        if(useLabel){
	            // Stops the label from painting its own background over the panel's highlight.
	            label.setOpaque(false);
	        }
	        panel.repaint();        
        }
        super.mouseEntered(e);
    }

    @Override
    public void mouseExited(MouseEvent e){
        panel.setOpaque(false);
        if(OptionSeriesPanel.getSentinel()!=null){
	        if(useLabel){
	            // Restores the label's look through the tab bar once the highlight is removed.
	            ExpiryTabBar.resetLabel(owner, label);
	        }
	        panel.repaint();        
        }
        super.mouseExited(e);
    }

    @Override
    public void mousePressed(MouseEvent me) {
        // indexOf returns -1 when the expiry is no longer in the model. Nothing is selected then,
        // but the popup still closes.
        int idx = ExpiryTabBar.getModel(owner).indexOf(expiry);
    	if(OptionSeriesPanel.getSentinel()!=null){
	        if(idx >= 0){
	            owner.selectIndex(idx);
	        }
	        ExpiryTabBar.getPopup(owner).setVisible(false);
	        super.mousePressed(me);        	
    	}
    }
}
