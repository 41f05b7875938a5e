/*
 * Panel holding a market-data buttons view for the owner's current contract, shown while the
 * buttons report ready and hidden when they stop. Model events arrive through a ScannerListener.
 * On type 1 events the tracked contract and its OverlineFactory access subscription are swapped,
 * and every event then updates visibility. The static methods give other classes in the package
 * access to private members. destroy removes both listeners, disposes the buttons, drops the
 * subscription and clears the contract and menu.
 */
package trader.quotedetails;

import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.marketdata.MarketDataType;

import feature.mdbuttons.AccessObserver;
import feature.mdbuttons.MdButtonsView;
import feature.mdbuttons.OverlineFactory;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.KeepAlivePreference;

import twslaunch.trader.common.Disposable;

public class QuoteDetailsPanel extends JPanel implements Disposable {

	private final QuoteDetailsOwner context;
	private final MdButtonsView mdButtons;

	private Contract2 contract; // the contract which mdButtons listens to updates for

	public QuoteDetailsPanel(QuoteDetailsOwner context) {
		this.context = context;
		mdButtons = new MdButtonsView(MarketDataType.TOP, KeepAlivePreference.CACHE_IS_OK, false);
		final JComponent view = mdButtons.getPanel();
		add(view);
		view.setOpaque(false);
		setOpaque(false);

		// Starts hidden; updateVisibility shows it once the buttons become ready.
		setVisible(false);

		mouseListener = new HeaderPopupListener(this);
		addMouseListener(mouseListener);

		this.context.getState().addListener(modelListener);
	}

	@Override
	public void destroy() {
		removeMouseListener(mouseListener);
		this.context.getState().removeListener(modelListener);
		mdButtons.dispose();
		// Same condition under which onModelEvent subscribed, so only a subscribed contract is
		// unsubscribed.
		if (!Contract2.isValid(contract)) {
			OverlineFactory.unsubscribe(contract, accessListener);
		}
		contract = null;
		listener = null;
	}

	private QuoteDetailsMenu listener;

	public void setListener(QuoteDetailsMenu listener) {
		this.listener = listener;
	}

	/** The menu shown on a popup click. */
	public void setMenu(QuoteDetailsMenu menu) {
		setListener(menu);
	}

	private void applyContract(final Contract2 contract) {
		// Does nothing unless the owner's state accepts the contract. When it does, only the mode
		// is switched to 10; the contract itself is not set here.
		if (!context.getState().canAccept(contract)) {
			return;
		}
		context.getState().setMode(10);
	}

	private MouseListener mouseListener;

	private final ModelEventHandler modelListener = new ScannerListener(this);

	private void onModelEvent(ModelEvent event) {
		if (event.getType() == 1) {
			Contract2 contract = context.getState().getContract();
			// The old contract is unsubscribed only if isValid is false for it and it differs from
			// the new one. The != compares references, so an equal but distinct contract is
			// unsubscribed and subscribed again.
			boolean loaded = Contract2.isValid(this.contract);
			if (!loaded) {
				if (this.contract != contract) {
					OverlineFactory.unsubscribe(this.contract, accessListener);
				}
			}
			this.contract = contract;
			loaded = Contract2.isValid(this.contract);
			if(!loaded) {
				OverlineFactory.subscribe(this.contract, accessListener);
			}
		}

		// Runs for every event type and reads the state's contract fresh, even when the tracked
		// contract did not change.
		updateVisibility(context.getState().getContract());
	}

	private void updateVisibility(Contract2 contract) {
		// Read before setContract and compared with readiness after it. Ready and already visible,
		// or not ready and already hidden, changes nothing.
		boolean wasVisible = mdButtons.isVisible();
		mdButtons.setContract(contract, true);
		boolean isReady = mdButtons.isReady();
		if (isReady && !wasVisible) { // MktData has become available
			showPanel(contract);
		} else if (!isReady) {
			if (wasVisible) { // MktData has dropped out
				hidePanel();
			}
		}
	}

	private void showPanel(Contract2 contract) {
		setVisible(true);
		mdButtons.setActive(true);
		// Clears any fixed preferred size so the buttons panel is measured again on revalidate.
		mdButtons.getPanel().setPreferredSize(null);
		mdButtons.getPanel().revalidate();
		// Posted to the Swing event queue, so the data update runs after this call returns.
		SwingUtilities.invokeLater(new DataUpdateTask(this, contract));
	}

	private void hidePanel() {
		setVisible(false);
		mdButtons.setActive(false);
	}

	private final AccessObserver<RecordEvent> accessListener = new AccessLevelListener(this);

	static void applyContract(QuoteDetailsPanel panel, Contract2 contract) {
		panel.applyContract(contract);
	}

	static void onModelEvent(QuoteDetailsPanel panel, ModelEvent event) {
		panel.onModelEvent(event);
	}

	static QuoteDetailsMenu getListener(QuoteDetailsPanel panel) {
		return panel.listener;
	}

	static QuoteDetailsOwner getContext(QuoteDetailsPanel panel) {
		return panel.context;
	}

}
