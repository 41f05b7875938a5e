/*
 * Connects the FX matrix to the window framework. It owns the content passed in and builds the
 * component holder, hotkey handler and selection provider, with the provider wired to that same
 * handler. Most interface methods return fixed values or go through the application singleton for
 * the active session's trader config and the hotkey manager. No tablet registry or shape selector
 * is provided, and activation and selection-context changes are ignored. Destroying the feature
 * releases only the selection provider.
 */
package feature.fx.matrix;

import javax.swing.TransferHandler;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionContext;

import belvalio.AbstractContent;

import veldaren.wintab.RendererShapeSelector;
import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabTab;
import veldaren.wintab.WintabWindow;

import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;

import twslaunch.trader.common.Disposable;

/**
 * Feature class. Refer to interface for additional method javadoc.
 */
public class FxMatrixFeature implements WintabWindow, Disposable {
	
	private static final ClientContext getApp() {
		return ClientContext.instance();
	}
	
	private final FxMatrixComponentHolder panel;
	private final FxMatrixContent content;
	private final FxMatrixSelectionProvider selectionProvider;
    private final HotkeyHandler2 hotkeyHandler;

	FxMatrixFeature(FxMatrixContent content) {
		this.content = content;
		this.panel = new FxMatrixComponentHolder(this);
		this.hotkeyHandler = new FxMatrixHotkeyHandler(this);
		// Built after the hotkey handler so the provider receives the same instance that
		// getHotkeyHandler returns.
		this.selectionProvider = new FxMatrixSelectionProvider(this, hotkeyHandler);
	}
	
	@Override
    public HotkeySelection getSelectionProvider() {
        return selectionProvider;
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return hotkeyHandler;
    }
	
	@Override
	public AbstractContent getOrMakeContent() {
		return content;
	}

	@Override
	public TabletRegistry getTabletRegistry() {
		return null;
	}

	@Override
	public RendererShapeSelector getShapeSelector() {
		return null;
	}

	@Override
	public TraderConfig getTraderConfig() {
		// Resolved on every call, so it follows whichever session is active at the time rather
		// than the one at construction.
		return getApp().getSessionManager().getActiveSession().getTraderConfig();
	}

	@Override
	public WintabTab getTab() {
		return panel;
	}

	@Override
	public ApplicationMode getApplicationMode() {
		return ApplicationMode.FINANCIAL_DATA;
	}

	@Override
	public Context getContext() {
		return Context.FX_MATRIX;
	}

	@Override
	public String getConfigTag() {
		return ConfigTreeNode.FX_MATRIX_CONFIG_TAG;
	}

	@Override
	public HotkeyMgr getHotkeyMgr() {
		return getApp().getHotkeyMgr();
	}

	@Override
	public void activate() {
		// no-op
	}
	
	@Override
	public void setSelectionContext(SelectionContext context) {
		// no-op
	}

	@Override
	public TransferHandler getTransferHandler() {
		if (panel == null) {
			return null;
		}
		// Returns null while the holder has no table, so callers must cope with a missing transfer
		// handler.
		if (panel.getTable() == null) {
			return null;
		}
		return panel.getTable().getTransferHandler();
	}
	
	@Override
	public void destroy() {
		selectionProvider.destroy();
	}

}
