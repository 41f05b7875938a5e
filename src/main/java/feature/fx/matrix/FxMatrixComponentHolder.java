package feature.fx.matrix;

import java.awt.Component;

import javax.swing.JScrollPane;

import jclient.BlotterComponent;

import trader.common.tag.Tags;
import trader.tab.Tab;

import veldaren.wintab.ClearingHandler;
import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.WintabModel2;
import veldaren.wintab.WintabTab;
import veldaren.wintab.grid.WintabViewMode;

/**
 * The tab of a currency matrix window: the matrix table in a scroll pane, configured from the
 * window's content. The matrix has no data model of its own and cannot be cleared.
 */
class FxMatrixComponentHolder extends Tab implements WintabTab {

	private static final long serialVersionUID = 1L;

	private final FxMatrixFeature feature;
	private final FxMatrixTable table = new FxMatrixTable();
	private final JScrollPane pane = new JScrollPane(table);
	private final PercentLookupImpl facade;
	private WintabViewMode viewMode;

	FxMatrixComponentHolder(FxMatrixFeature feature) {
		super(feature.getOrMakeContent());
		this.feature = feature;
		this.facade = new MatrixFacade(feature);
		setTitle(Tags.FX_MATRIX.getText());
		setPanel(pane);
		FxMatrixContent content = (FxMatrixContent) feature.getOrMakeContent();
		if (content != null && content.getConfig() != null) {
			table.applyConfig(content.getConfig());
		}
	}

	/** The matrix table; the window's transfer handler is the table's. */
	public FxMatrixTable getTable() {
		return table;
	}

	@Override
	public BlotterComponent getSettings() {
		return getBlotterComponent();
	}

	@Override
	public PercentLookupImpl getFacade() {
		return facade;
	}

	@Override
	public Component getPanel() {
		return pane;
	}

	/** The matrix keeps its data in the table; it has no separate model. */
	@Override
	public WintabModel2 getModel() {
		return null;
	}

	@Override
	public Component getContentComponent() {
		return table;
	}

	@Override
	public void setViewMode(WintabViewMode viewMode) {
		this.viewMode = viewMode;
	}

	public WintabViewMode getViewMode() {
		return viewMode;
	}

	/** The tab is in its window: the table starts to show rates. */
	@Override
	public void onTabableReady() {
		table.setReady(true);
		pane.revalidate();
	}

	/** The matrix cannot be cleared. */
	@Override
	public ClearingHandler getClearingHandler() {
		return null;
	}

	/** The window seen as the facade of its tab: every call goes to the matrix feature. */
	private static final class MatrixFacade implements PercentLookupImpl {
		private final FxMatrixFeature feature;

		MatrixFacade(FxMatrixFeature feature) {
			this.feature = feature;
		}

		@Override
		public belvalio.AbstractContent getOrMakeContent() {
			return feature.getOrMakeContent();
		}

		@Override
		public trader.configuration.data.TraderConfig getTraderConfig() {
			return feature.getTraderConfig();
		}

		@Override
		public jclient.ApplicationMode getApplicationMode() {
			return feature.getApplicationMode();
		}

		@Override
		public pelbetec.selection.HotkeySelection getSelectionProvider() {
			return feature.getSelectionProvider();
		}

		@Override
		public trader.common.hotkey.HotkeyHandler2 getHotkeyHandler() {
			return feature.getHotkeyHandler();
		}

		@Override
		public javax.swing.TransferHandler getTransferHandler() {
			return feature.getTransferHandler();
		}

		@Override
		public pelbetec.HotkeyMgr getHotkeyMgr() {
			return feature.getHotkeyMgr();
		}
	}
}
