package feature.mdbuttons;

import javax.swing.JComponent;

import app.marketdata.MarketDataType;

import jclient.record.KeepAlivePreference;

/**
 * The market data buttons of a tab: the buttons panel as a component, driven by the market data
 * permissions selected for the tab's account.
 */
public class MarketDataButtons extends MdButtonsView {

    public MarketDataButtons(MarketDataType type, KeepAlivePreference keepAlive, boolean showLabels) {
        super(type, keepAlive, showLabels);
    }

    /** The component that shows the buttons. */
    public JComponent getComponent() {
        return getPanel();
    }

    /** The market data permissions the buttons show; PermissionSource.NONE while none is selected. */
    public PermissionSource getSelection() {
        PermissionSource selection = getData();
        return selection != null ? selection : PermissionSource.NONE;
    }

    /** Shows the buttons for the permissions; null selects none. */
    public void setSelection(PermissionSource selection) {
        setConverter(selection != null ? selection : PermissionSource.NONE);
    }
}
