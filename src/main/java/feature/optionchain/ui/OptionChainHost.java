/*
 * Adapts an option chain panel to the option-trader host interface. Most queries are forwarded to
 * the panel's facade, config or current data model. Features the chain does not offer, such as the
 * combo panel, data source, trader page, traversal, spread mode and snapshots, return null or
 * false. Selections from the chain go to the facade's spread builder. recalculate runs the equity
 * option model over the rows before refreshing the panel.
 */
package feature.optionchain.ui;

import feature.optionseries.CalendarHandle;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import jclient.ClientContext;
import jclient.Instrument2;
import jclient.JWatermark;
import jclient.RowCollector;

import jcolumn.Layout;

import jalrorio.Combo;

import jfix.FixCharUtil;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.SelectionContext;

import jsecdef.OrderBatch;

import belvalio.IContentProvider;
import belvalio.OptionTraderContent;

import veldaren.plaf.ThemeManager;
import veldaren.wintab.ContractTabState;

import jutils.StringUtils;

import optionmodel.EquityOptionModelManager;

import trader.action.WindowAction;
import trader.common.data.DataSource;
import trader.common.hotkey.HotkeyHandler2;
import trader.option.OptionContext;
import trader.option.combo.OptionComboPanel;
import trader.option.data.OptionDataModel;
import trader.option.data.OptionDataRowView;
import trader.option.data.OptionTraderConfig;
import trader.option.gui.OptionTraderPage;
import trader.option.gui.ToggleFlagActionListener;
import trader.option.logic.OptionLogicBase;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.TraversalNode;

public class OptionChainHost implements OptionChainHostContext {

	final OptionChainContext owner;
	/**
	 * Created once with this host. recalculate collects its row view, and menuBuilder() hands it
	 * out.
	 */
	private final OkAction menuBuilder;
	private final OptionLogicBase logic;

	OptionChainHost(OptionChainContext chainPanel) {
		this.owner = chainPanel;
		this.menuBuilder = new OkAction(chainPanel, this);
		// The logic gets this host in two roles plus the panel. Both objects are built here, so
		// logic() and menuBuilder() return the same instances for the host's whole life.
		this.logic = new ExpiryFilterLogic(this, this, chainPanel);
	}

	@Override
	public JMenuItem menuItem(String menuKey) {
		return this.owner.config().menuItem(menuKey);
	}

	@Override public WindowAction action(String actionName) {
		return owner.config().action(actionName);
	}

	@Override public Disposable createTraversal(Container container, TraversalNode parent) {
		return null;
	}

	@Override 
	public OptionLogicBase logic() {
		return this.logic;
	}

	@Override 
	public OptionDataModel dataModel() {
		return OptionChainContext.dataModel(this.owner);
	}

	@Override public OptionComboPanel comboPanel() {
		return null;
	}

	@Override 
	public OptionTraderConfig config() {
		return this.owner.config();
	}

	@Override 
	public OptionTraderContent content() {
		return this.owner.facade().content();
	}

	@Override 
	public IContentProvider contentProvider() {
		return this.owner.facade();
	}

	@Override public HotkeyMgr hotkeyMgr() {
		return this.owner.facade().hotkeyMgr();
	}

	@Override
	public HotkeyHandler2 hotkeyHandler() {
		return this.owner.facade().getHotkeyHandler();
	}

	@Override
	public TransferHandler transferHandler() {
		return this.owner.facade().transferHandler();
	}

	@Override 
	public DataSource dataSource() {
		return null;
	}

	@Override
	public boolean isLoaded() {
		// This reads whichever data model the panel holds now. RefreshTask swaps in a new model,
		// so the answer can change after a refresh.
		return OptionChainContext.dataModel(this.owner).isLoaded();
	}

	@Override
	public ToggleFlagActionListener menuBuilder() {
		return this.menuBuilder;
	}

	@Override
	public OptionTraderPage traderPage() {
		return null;
	}

	@Override
	public CalendarHandle calendarHandle() {
		return OptionChainContext.dataModel(this.owner).calendarHandle();
	}

	@Override
	public ActivatableContainer activatableContainer() {
		// With flags null, the panel's window is returned only if it implements
		// ActivatableContainer, otherwise null. A panel not yet in a window gives null as well.
		Window competer = GroupSelector.windowOf(this.owner);
		StringUtils[] flags = StartupFlags.flags();
		if (flags == null && !(competer instanceof ActivatableContainer))
			return null;
		return (ActivatableContainer)competer;
	}

	@Override public void refresh() {
		this.owner.facade().refresh();
	}
	
	@Override
	public JComponent component() {
		return this.owner;
	}
	
	@Override
	public boolean isActive() {
		return this.owner.facade().isActive();
	}
	
	@Override
	public Tab tab() {
		return this.owner.facade().tab();
	}
	
	@Override
	public Context context() {
		return this.owner.facade().context();
	}

	@Override
	public Layout layout() {
		return this.owner.config().layout();
	}

	@Override
	public boolean supportsCombos() {
		return false;
	}

	@Override
	public void onInstrumentSelected(Instrument2 instr, int levelCount, SelectionContext ctxt) {
		StringUtils[] flags = StartupFlags.flags();
		if (flags == null) {
			if (!this.owner.facade().isSelectionEnabled())
				return;
			// level counts 4 and 5 do not forward the selection
			if (levelCount == 4)
				return;
		}

		// With flags set, every selection is forwarded regardless of level count. With flags null,
		// a levelCount of 5 stops here, while a count such as 3 passes both tests and goes to the
		// spread builder with the facade's selection target and the given context.
		if (flags != null || levelCount != 5)
			this.owner.facade().spreadBuilder().select(instr, this.owner.facade().selectionTarget(), ctxt);
	}

	@Override
	public void showOrders(OrderBatch orders, boolean scrollToInstrument) {
		this.owner.facade().showOrders(orders, scrollToInstrument);
	}
	
	@Override
	public boolean supportsSelection() {
		return true;
	}

	public Instrument2 underlying() {
		// The facade's tab state must be a ContractTabState, otherwise the cast throws
		// ClassCastException.
		return ((ContractTabState)this.owner.facade().tabState()).underlying();
	}

	public Instrument2 selectedInstrument() {
		return this.owner.facade().tabState().selectedInstrument();
	}

	@Override public boolean showsAllExpiries() {
		StringUtils[] flags = StartupFlags.flags();
		boolean active = OptionChainContext.expiryFilter(this.owner).isActive();
		// With flags null, all expiries count as shown exactly when the expiry filter is inactive;
		// with flags set the result is inverted.
		return flags == null ? !active : active;
	}

	@Override public boolean hasValidCombo() {
		StringUtils[] flags = StartupFlags.flags();
		// With flags null, a missing combo reports false instead of reaching isValid.
		Combo combo = OptionChainContext.dataModel(this.owner).combo();
		if (flags == null) {
			if (combo == null)
				return false;
			combo = OptionChainContext.dataModel(this.owner).combo();
		}
		return combo.isValid();
	}

	@Override public boolean isEditable() {
		return true;
	}

	@Override public boolean canTrade() {
		return this.owner.facade().canTrade();
	}

	@Override
	public boolean showsPositions() {
		return this.owner.facade().showsPositions();
	}
	
	@Override
	public boolean showsOrders() {
		return this.owner.facade().showsOrders();
	}
	
	@Override
	public boolean isSpreadMode() {
		return false;
	}

	@Override
	public FixCharUtil fixType(Instrument2 instr) {
		return FixCharUtil.DEFAULT;
	}

	@Override
	public boolean isSnapshot() {
		return false;
	}

	@Override
	public void recalculate() {
		// With flags set, nothing is recalculated or refreshed.
		StringUtils[] flags = StartupFlags.flags();
		if (flags != null)
			return;
		// When the option model is enabled, every row under the menu builder's row view is
		// collected and the filter is widened to ALL, so the manager computes all of them for this
		// host. The refresh and modelUpdated below run even when the model is disabled or no
		// manager instance exists.
		if (ClientContext.instance().isOptionModelEnabled()) {
			OptionDataRowView treeRoot = this.menuBuilder().rowView();
			RowCollector optionRows = new RowCollector();
			treeRoot.collectRows(optionRows);
			optionRows.setFilter(RowCollector.ALL);
			
			EquityOptionModelManager oms = EquityOptionModelManager.instance();
			if (oms != null)
				oms.calculate(optionRows, this, false);
		}

		OptionChainContext.refresher(this.owner).refresh();
		OptionChainContext.modelUpdated(this.owner);
	}
	
	/**
	 * The host is pushed to the model manager only after the manager reports it is initialized.
	 * With flags null, a null instance also skips the update.
	 */
	public void updateModel() {
		StringUtils[] flags = StartupFlags.flags();
		if (EquityOptionModelManager.isInitialized()) {
			EquityOptionModelManager rootBox = EquityOptionModelManager.instance();
			if (flags == null)
				if (rootBox == null) {
					return;
				}
			
			rootBox.update(this);
		}
	}
	
	@Override
	public void setWatermark(String text) {
		// With flags null, a null text destroys the current watermark, if any, and clears the
		// panel's reference to it.
		StringUtils[] flags = StartupFlags.flags();
		if (flags == null && text == null) {
			if (OptionChainContext.watermark(this.owner) != null) {
				OptionChainContext.watermark(this.owner).destroy();
				OptionChainContext.setWatermark(this.owner, (JWatermark)null);
			}
			return;
		}
		// With flags null, any existing watermark is destroyed first. A new one is then created
		// only if the panel has a JRootPane ancestor: it is placed in the root pane's parent and
		// uses the theme's watermark color.
		if (text != null) {
			Container parentContainer = OptionChainContext.watermark(this.owner);
			if (flags == null) {
				if (parentContainer != null)
					OptionChainContext.watermark(this.owner).destroy();

				parentContainer = SwingUtilities.getAncestorOfClass(JRootPane.class, this.owner);
			}
			JRootPane rootPaneRef = (JRootPane)parentContainer;
			if (rootPaneRef != null) {
				OptionChainContext.setWatermark(this.owner, new JWatermark(text, rootPaneRef.getParent(), rootPaneRef, ThemeManager.instance().watermarkColor()));
			}
		}
	}

	public void setSelectedOptions(List<Instrument2> instruments,
			boolean toggle) {
		// Only the first instrument becomes the tab's selected instrument and toggle is not used.
		// The list must hold at least one element, because get(0) throws on an empty list.
		this.owner.facade().tabState().setSelectedInstrument(instruments.get(0));
	}
}
