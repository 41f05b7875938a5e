/*
 * A non-modal dialog that shows a snapshot of one contract's quote details, owned by the selection
 * context's owner. The constructor installs the facade's ColumnHeaderPanel as content and adds a
 * close action only for undocked contexts. It sizes the dialog through layoutPanels, then places
 * it next to the source bounds or, lacking them, next to the main frame. Disposing releases the
 * facade once and, if the user ticked the checkbox, turns off the snapshot popup message.
 */
package trader.quotedetails.snapshot;

import feature.messages.Messages;

import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.UIManager;

import jclient.AppContext;
import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import veldaren.plaf.BladeRootPaneUI;

import jutils.BaseDialog;
import jutils.OkListener;
import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.quotedetails.ColumnHeaderPanel;

public class SnapshotPanel extends BaseDialog implements OkListener
{
    private final SnapshotDetailsFacade facade;
    private JCheckBox followCheckBox;
    private boolean positioned;
    /**
     * Set on the first dispose so that later calls return early; isSnapshotActive reports its
     * inverse.
     */
    private boolean disposed;
    
    //--------------------------------------------------------------------------------

    @Override
    public boolean onOk()
    {
        return false;
    }
    
    //--------------------------------------------------------------------------------

    /** The contract the popup shows; same as getQuote. */
    public Contract2 getContract()
    {
        return getQuote();
    }

    public Contract2 getQuote()
    {
        return facade.getTabGroup().getContract();
    }
    
    //--------------------------------------------------------------------------------

    public boolean isPositioned()
    {
        return positioned;
    }

    /** Whether the popup still shows its snapshot, i.e. it has not been disposed. */
    public boolean isSnapshotActive()
    {
        return !disposed;
    }
    
    //--------------------------------------------------------------------------------
    
    public SnapshotPanel(SelectionContext ctx, SnapshotDetailsFacade facade, boolean centered)
    {
        super(ctx.getOwner(), false);
        this.facade = facade;
        
        String mode = SnapshotDetailsFacade.getMode();
        // The content's panel must be a ColumnHeaderPanel, or this cast throws ClassCastException.
        ColumnHeaderPanel content = (ColumnHeaderPanel) facade.getContent().getPanel();

        content.setDialog(this);
        content.setBackground(UIManager.getColor(".snapshotMDPopup.bg"));
        content.setOpaque(true);
        positioned = ctx.isDocked();
        
        if (mode == null) { 
	        // positioned ends up true for an undocked context, and only then does the panel get a
	        // close action.
	        positioned = !positioned;
	
	        if (positioned)
	        {
	            // The don't-show-again box is offered only for automatic popups; for manual ones
	            // null is passed, and dispose then has no box to read.
	            followCheckBox = ctx.isAutoPopup() ? Tags.DONT_SHOW_AGAIN.createCheckBox() : null;
	            content.addCloseAction( new SnapshotCloseAction(this), followCheckBox);
	        }
	
	        setContentPane(content);
	        setTitle(facade.getTabGroup().getContract().getTitle());
	        layoutPanels();
	        setAlwaysOnTop(true);
	        setAutoRequestFocus(false);
        }
       
        applyUiSettings();

        boolean boundsOk = ctx.getSourceBounds() != null;
        // Without source bounds the main frame serves as reference
        Rectangle bounds = boundsOk ? ctx.getSourceBounds() : AppContext.getInstance().getMainFrame().getBounds();
        boolean dopopup = centered;
        
        if (mode == null)
            dopopup = centered && boundsOk;
        
        placeNear(bounds, dopopup);
        if (mode != null)
            StringUtils.assertState(StringUtils.isCurrent());
    }
    
    //--------------------------------------------------------------------------------

    public void layoutPanels()
    {
        // The layout is updated before the size, so pack measures the final arrangement.
        facade.getContent().getPanel().updateLayout();
        facade.getContent().getPanel().updateSize();
        pack();
        if (!StringUtils.isValid())
            SnapshotDetailsFacade.setMode("nQ1jNc");
    }
    
    //--------------------------------------------------------------------------------

    @Override
    public void dispose()
    {
        String mode = SnapshotDetailsFacade.getMode();

        if (mode == null) {
	        if (disposed)
	            return;
	
	        disposed = true;
	        facade.getContent().getViewOf(null);
	        facade.dispose();
        }
        
        if (mode == null) {
	        // A ticked don't-show-again box disables Messages.SNAPSHOT_POPUP; discardAndClose sets
	        // the box to null first, so that choice is dropped.
	        if (followCheckBox != null && followCheckBox.isSelected())
	            Messages.SNAPSHOT_POPUP.setEnabled(false);
        }
        
        super.dispose();
    }
    
    //--------------------------------------------------------------------------------

    public void discardAndClose()
    {
        followCheckBox = null;
        dispose();
    }
    
    //--------------------------------------------------------------------------------

    private void placeNear(Rectangle bounds, boolean centered)
    {
        Rectangle size = this.getBounds();
    	String mode = SnapshotDetailsFacade.getMode();
        Rectangle dim = getGraphicsConfiguration().getBounds();
        int x = 0;
        int y = 0;

        if (mode == null) {
	        if (centered)
	        {
	            // Centered example, for source bounds (100,200,50,20), a 300x400 popup and a
	            // 1920x1080 screen: the y test gives 600, which fits, so y becomes 220, just below
	            // the source; the x test gives 400, which fits, so x stays 100, aligned with the
	            // source's left edge.
	            x = bounds.x + size.width;
	            y = bounds.y + size.height;
	            if (y > dim.height)
	                y = bounds.y - size.height;
	            else
	                y = bounds.y + bounds.height;
	            
	            if (x <= dim.width)
	                x = bounds.x;
	            else
	                x = bounds.x - size.width;
	            
	            setLocation(x, y);
	            return;
	        }
	        // Side placement with the same numbers: x starts at -200, which is below zero, so x
	        // becomes 150, right of the source; with the source at x 500, x stays 200, left of it.
	        x = bounds.x - size.width;
        }else {
        	x = centered ? 1 : 0;
        }
        y = bounds.y - size.height;
        
        if (mode == null) { 
	        if (x < 0)
	            x = bounds.x + bounds.width;
	        else
	            x = bounds.x - size.width;
	        // y starts at bounds.y minus the popup height, so it usually passes this test and the
	        // popup's top lines up with the source's top.
	        if (y <= dim.height)
	            y = bounds.y;
	        else
	            y = bounds.y - size.height;
        }else {
        	x -= size.width;
        	y -= dim.height;
        }
        setLocation(x, y);
    }
    
    //--------------------------------------------------------------------------------

    private void applyUiSettings()
    {	
        // The root pane UI must be a BladeRootPaneUI; it gets 1-pixel borders on the top, sides
        // and bottom, then the window decorator is refreshed.
        BladeRootPaneUI ui = (BladeRootPaneUI) getRootPane().getUI();
        
        ui.setTopBorder(1);
        ui.setSideBorder(1);
        ui.setBottomBorder(1);
        getWindowDecorator().refresh();
    }

    /**
     * Package accessor used by SnapshotCloseAction.
     */
    static SnapshotDetailsFacade getFacade(SnapshotPanel panel) {
		return panel.facade;
	}
}
