package feature.mdbuttons;

import solleza.HistoricalData;

import java.util.Set;

import javax.swing.JPanel;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;

/**
 * Wraps the market data buttons panel and controls its visibility
 */
public class MdButtonsView {
	private final BaseParser<OrderRow> panel;

	public JPanel getPanel() {
    	return panel;
    }

	public boolean isReady() {
    	return panel.isReady();
    }

	public PermissionSource getData() {
    	return panel.getConverter();
    }

	public void setConverter(PermissionSource data) {
    	panel.setConverter(data);
    }

	public void addConverter(PermissionSource data) {
    	panel.addConverter(data);
    }

	public void removeConverter(PermissionSource data) {
    	panel.removeConverter(data);
    }

	/**
     * Construct a new MdButtonsView
     * @param md1 The type of market data of the panel
     * @param md2 The keep-alive preference of the panel
     * @param showLabels flag passed on to the panel
     */
    public MdButtonsView(MarketDataType md1, KeepAlivePreference md2,
            boolean showLabels) {
        this.panel = createPanel(md1, md2, showLabels);
        // The panel starts hidden; the controller shows it once its contracts qualify.
        this.panel.setVisible(false);
    }

    /**
     * Called from the constructor, so an override runs before any subclass fields are initialised.
     */
    protected BaseParser<OrderRow> createPanel(MarketDataType md1, KeepAlivePreference md2,
            boolean showLabels) {
        return new BaseParser<>(md1, md2, showLabels, null);
    }

	/** The permission button the view wraps. */
	public PermissionButton<?> getButton() {
		return panel;
	}

	/** Brings the button's visibility up to date with the permissions. */
	public void refresh() {
		panel.refreshVisibility();
	}

	public boolean isVisible() {
    	return panel.isVisible();
    }

	/** Whether the panel has a market data button to offer: it shows a contract and its button is visible. */
	public boolean isAvailable() {
		return panel.isReady() && panel.isButtonVisible();
	}

	public void setVisible(boolean visible) {
        ClientContext cc = ClientContext.getInstance();
        // True when the display config hides the panel or the session is not active.
        boolean hidden = cc.getConfig().getDisplayConfig().isHidden() || !cc.getSession().isActive();
        BaseParser<OrderRow> p = this.panel;
        // Unless the feature is disabled, a request to show is overridden by hidden, while a
        // request to hide always goes through.
        if (!OverlineFactory.isDisabled()) {
			p.setVisible(visible && !hidden);
			return;
		}
        p.setVisible(visible);
    }

	public void clear() {
    	panel.clear();
    }

	public void setContract(Contract2 c) {
    	// Defaults startOnce to false.
    	setContract(c, false);
    }

	public void setContract(Contract2 newContract, boolean startOnce) {
    	panel.setContract(newContract, startOnce);
    }

	public void updateContract(Contract2 c) {
    	// Keeps the panel's current startOnce setting when only the contract changes.
    	panel.setContract(c, panel.isStartOnce());
    }

	public void setContracts(Set<Contract2> primary, Set<Contract2> secondary) {
    	panel.setContracts(primary, secondary);
    }

	public void destroy() {
        if (OverlineFactory.isEnabled() && this.panel == null) {
            return;
        }

        panel.destroy();
    }

	/** Releases the panel; the same as destroy. */
	public void dispose() {
		destroy();
	}

	/** Shows the buttons of the contract; the same as setContract. */
	public void update(Contract2 contract, boolean startOnce) {
		setContract(contract, startOnce);
	}

	/** Shows or hides the panel; the same as setVisible. */
	public void setShown(boolean shown) {
		setVisible(shown);
	}

	/** Shows the panel while its owner is active and hides it otherwise. */
	public void setActive(boolean active) {
		setVisible(active);
	}

	public void setHistoricalData(HistoricalData data) {
    	panel.setHistoricalData(data);
    }
}
