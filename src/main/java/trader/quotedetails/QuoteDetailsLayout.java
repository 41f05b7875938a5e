/*
 * Overlay panel that places a header over the host container's cells for the underlying of the
 * owner's current contract; the header is the contract description plus market-data buttons. Each
 * model event from the owner's state updates the tracked contract, its OverlineFactory
 * subscription and the header text, then decides whether the buttons are shown. layoutCells
 * positions two background cells and the header holder from the host's cell bounds, and a
 * ComponentListener built by Owner is added to the host. Visibility is gated by the updating flag,
 * and destroy drops the listeners, the buttons and the subscription.
 */
package trader.quotedetails;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import app.marketdata.MarketDataType;

import feature.mdbuttons.AccessObserver;
import feature.mdbuttons.MdButtonsView;
import feature.mdbuttons.OverlineFactory;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.KeepAlivePreference;

import jfix.ColumnFilter;

import trader.common.ComponentUtils;

public class QuoteDetailsLayout extends JPanel {

	private static final int LAYOUT_AXIS = BoxLayout.PAGE_AXIS;

	/**
	 * Set only by layoutCells: true after a pass found a cell with positive width and height. The
	 * setVisible override ANDs every request with it.
	 */
	private boolean updating;

	private final QuoteDetailsContainer host;
	private final QuoteDetailsOwner owner;

	private final MdButtonsView mdButtons;
	private final JPanel headerHolder = new JPanel();
	private final QuoteDetailsHeader header = new QuoteDetailsHeader(null);

	/**
	 * Two opaque panels painted with the host background and placed on the host's first two cell
	 * bounds.
	 */
	private final JPanel[] cells;

	/**
	 * The constructor is private, so this is the only way to get an instance. Attaching with 2
	 * happens after construction, once the listeners are registered.
	 */
	public static QuoteDetailsLayout create(QuoteDetailsOwner owner, QuoteDetailsContainer host) {
		QuoteDetailsLayout result = new QuoteDetailsLayout(owner, host);
		host.attach(result, 2);
		return result;
	}

	private QuoteDetailsLayout(QuoteDetailsOwner owner, QuoteDetailsContainer host) {
		this.owner = owner;
		this.host = host;

		setLayout(null);
		setOpaque(false);
		// Goes through the override. updating is still false here, so the panel stays hidden.
		setVisible(false);

		mdButtons = new MdButtonsView(MarketDataType.TOP, KeepAlivePreference.CACHE_IS_OK, false);

		headerHolder.setLayout(new BoxLayout(headerHolder, LAYOUT_AXIS));
		headerHolder.add(header);
		headerHolder.add(ComponentUtils.wrap(mdButtons.getPanel(), BorderLayout.NORTH));
		headerHolder.setOpaque(false);

		add(headerHolder);

		ComponentUtils.bind(mdButtons.getPanel(), this);

		cells = new JPanel[2];
		for (int i = 0; i < cells.length; ++i) {
			cells[i] = new JPanel();
			cells[i].setOpaque(true);
			cells[i].setBackground(this.host.getBackground());
			add(cells[i]);
		}

		// resizeListener and modelListener are declared further down, but their initializers run
		// before this constructor body, so both are set here.
		this.host.addComponentListener(resizeListener);
		this.owner.getState().addListener(modelListener);
	}

	public void destroy() {
		owner.getState().removeListener(modelListener);
		host.removeComponentListener(resizeListener);
		mdButtons.dispose();
		// Same condition under which onModelEvent subscribed the contract, so only a subscribed
		// contract is unsubscribed.
		if (!Contract2.isValid(currentContract)) {
			OverlineFactory.unsubscribe(currentContract, accessListener);
		}
		currentContract = null;
	}

	/** Detaches the layout from the tab it was linked to, releasing what it holds. */
	public void unlink() {
		destroy();
	}

	/**
	 * Sizes the panel to the host and puts each cell on its host bounds. It then anchors the
	 * header on the leftmost cell with positive width and height.
	 */
	public void layoutCells() {
		setBounds(0, 0, host.getWidth(), host.getHeight());

		Rectangle compound = new Rectangle(Integer.MAX_VALUE, 0, 0, 0);
		for (int i = 0; i < cells.length; ++i) {
			Rectangle rect = host.getCellBounds()[i];
			cells[i].setBounds(rect);
			// compound starts at x = Integer.MAX_VALUE, so the first cell with area always
			// replaces it. A later cell replaces it only if it lies further left and has area. For
			// example, bounds (200,0,100,50) then (0,0,100,50) leave compound at x 0.
			if (compound.x > rect.x) {
				if (rect.width > 0 && rect.height > 0) {
					compound.setBounds(rect);
				}
			}
		}
		// No cell had area. Keeping updating false blocks every later setVisible(true) until a
		// pass finds one.
		if (compound.width == 0) {
			updating = false; 
			setVisible(false);
			return;
		}
		updating = true; 
		// Hidden while bounds and text change. The last line restores it only if the buttons are
		// visible.
		setVisible(false);
		// The header runs from the anchor cell's left edge to the host's right edge, and its
		// height stays that of the anchor cell. For example, host width 800 and anchor x 300 give
		// width 500.
		compound.width = host.getWidth() - compound.x;
		headerHolder.setBounds(compound);
		Rectangle headerBounds = header.getBounds();
		headerBounds.width = compound.width;
		header.setBounds(headerBounds);
		// Called after the header width is set, because updateText fits the text to getWidth.
		QuoteDetailsHeader.updateText(header, currentContract, host.getFont());
		setVisible(mdButtons.isVisible());
	}

	@Override
	public void setVisible(boolean visible) {
		// A request to show is dropped unless the last layout pass found a cell with area.
		super.setVisible(visible && updating);
	}

	private void onModelEvent(ModelEvent event) {
		Contract2 contract = owner.getState().getContract();
		// Only contracts accepted by isSupported that also have an underlying get through. From
		// here on, contract means the underlying.
		if (!Contract2.isSupported(contract)) {
			return;
		}
		if (contract.getInstrumentType() == ColumnFilter.NO_UNDERLYING) {
			return;
		}
		contract = contract.getUnderlying();
		switch (event.getType()) {

		// Type 1 swaps the tracked contract. The old one is unsubscribed if isValid was false for
		// it and it is a different reference from the new one; the new one is then subscribed if
		// isValid is false for it.
		case 1:
			boolean loaded = Contract2.isValid(currentContract);
			if (!loaded) {
				if (currentContract != contract) {
					OverlineFactory.unsubscribe(currentContract, accessListener);
				}
			}
			currentContract = contract;
			loaded = Contract2.isValid(currentContract);

			if(!loaded) {
				OverlineFactory.subscribe(currentContract, accessListener);
			}
			QuoteDetailsHeader.updateText(header, currentContract, host.getFont());
			break;
		}
		// Runs for every event type that passed the checks above, not only type 1.
		applyContract(contract);
	}

	private void applyContract(final Contract2 contract) {
		// Visibility before setContract is compared with readiness after it. An empty contract
		// hides the header, readiness on hidden buttons shows it, and lost readiness hides it if
		// shown. Ready and already visible changes nothing.
		boolean wasVisible = mdButtons.isVisible();
		mdButtons.setContract(contract, true);
		boolean isReady = mdButtons.isReady();
		if (Contract2.isEmpty(contract)) {
			hideHeader();
		} else if (isReady && !wasVisible) {
			showHeader(contract);
		} else if (!isReady) {
			if (wasVisible) {
				hideHeader();
			}
		}
	}

	private void hideHeader() {
		setVisible(false);
		mdButtons.setActive(false);
	}
	private void showHeader(Contract2 contract) {
		setVisible(true);
		mdButtons.setActive(true);
		// Clears any fixed preferred size so the buttons panel is measured again on revalidate.
		mdButtons.getPanel().setPreferredSize(null);
		mdButtons.getPanel().revalidate();
	}

	private final ComponentListener resizeListener = new Owner(this);

	private Contract2 currentContract;
	private final AccessObserver<RecordEvent> accessListener = new AccessListener(this);

	private final ModelEventHandler modelListener = new ModelEventListener(this);

	/** Re-lays out the header cells over the host's current cell bounds. */
	public void refresh() {
		layoutCells();
	}

	/**
	 * These static methods let AccessListener and ModelEventListener reach the private methods.
	 */
	static void hideHeader(QuoteDetailsLayout layout) {
		layout.hideHeader();
	}

	static void onModelEvent(QuoteDetailsLayout layout, ModelEvent event) {
		layout.onModelEvent(event);
	}

}
