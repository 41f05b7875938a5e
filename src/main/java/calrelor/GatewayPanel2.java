/*
 * Login panel that stacks, top to bottom, a header, a scroll pane holding the connection options
 * panel, the login frame's message panel, and vertical glue. buildContent registers this panel
 * with the panel state before building, and registers the header and details only after they are
 * created. Visibility is applied before the header and details are registered. refresh updates
 * only the header.
 */
package calrelor;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;

import twslaunch.jclient.ClearingResult;
import twslaunch.jclient.LimitedTextDocument;
import twslaunch.jclient.PaneState;
import twslaunch.jclient.TransferPosition;

public class GatewayPanel2 extends PaneState {
	/**
	 * @return the header
	 */
	public LimitedTextDocument getHeader() {
		return header;
	}

	
	/**
	 * @return the details
	 */
	public ClearingResult getDetails() {
		return details;
	}

    private HeaderPanel header;
    private ConnectionOptionsPanel details;

    public GatewayPanel2(TransferPosition panelState) {
    	super(panelState);
    }

    /**
     * The panel state must be a GatewayLoginFrame, because it is cast below to fetch the message
     * panel.
     */
    protected void buildContent(TransferPosition panelState) {
    	panelState.register(this);
        
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        
        header = new HeaderPanel(panelState);
        details = new ConnectionOptionsPanel(panelState);
        
        scrollPane.setPreferredSize(new Dimension(100,getScrollHeight()));
        scrollPane.setViewportView(details);

        add(header);
        add(scrollPane);
        // The message of the login (e.g. the server's refusal) shows under the fields.
        add(((GatewayLoginFrame) panelState).getMessagePanel());
        
        add(Box.createVerticalGlue());

        updateVisibility(panelState);
        
        panelState.register(header);
        panelState.register(details);
    }

    /**
     * This method can only hide the scroll pane. When details are shown, the current visibility is
     * left as it is, so it never makes the pane visible again.
     */
    public void updateVisibility(TransferPosition panelState) {
    	
        if (panelState.showsDetails())
        	{ /* keep visibility status */ }
        
        else scrollPane.setVisible(false);
    }
    
    public void refresh() {
    	header.refresh();
    }
}
