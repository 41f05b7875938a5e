/*
 * Wires up one exit strategy tab. It owns the content, a controller, a contract searcher, layout
 * actions, a selection provider and the ExitStrategyTab, and it joins the GroupManager so that
 * linked windows can push contracts into it. Group change requests are approved or cancelled
 * through ExitStrategyFrame.canShow, and accepted changes set the controller's contract. destroy
 * undoes the constructor's GroupManager registrations and destroys the controller.
 */
package feature.exitstrategy;

import feature.font.FontType;
import feature.group.GroupChangeCallback;
import feature.group.GroupChangeEvent;
import feature.group.GroupChangeListener;
import feature.group.GroupManager;

import java.awt.Window;

import javax.swing.TransferHandler;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionContext;

import belvalio.AbstractContent;
import belvalio.IContentProvider;
import belvalio.WindowGroup;

import veldaren.wintab.ContractSearcher;
import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabActions;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabMenuProvider;
import veldaren.wintab.WintabProvider;
import veldaren.wintab.WintabSelectionProvider;
import veldaren.wintab.WintabTab;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionFailedException;
import trader.action.ActionHandler;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;
import trader.tab.ActivatableContainer;

import twslaunch.trader.common.Disposable;

public class ExitStrategyPanel
		implements WintabProvider, GroupChangeListener, IContentProvider, ActionHandler, Disposable {
	private static final Logger LOGGER = LogManager.getLogger();
	private final ExitStrategyContent content;
	private final ExitStrategyController controller;
	private final WintabActions layout;
	private final WintabSelectionProvider selectionHandler;
	private final ExitStrategyTab window;
	private WintabMenuProvider menuProvider;
	private final ContractSearcher tabHandler;

	private static ClientContext getApplication() {
		return ClientContext.getInstance();
	}

	@Override
	public ApplicationMode getMode() {
		return ApplicationMode.TRADING;
	}

	@Override
	public Context getContext() {
		return Context.EXIT_STRATEGY;
	}

	@Override
	public String getTitle() {
		return null;
	}

	public ExitStrategyController getController() {
		return this.controller;
	}

	public WintabActions getWindowLayout() {
		return this.layout;
	}

	public ContractSearcher getWintabHandler() {
		return this.tabHandler;
	}

	public WintabColorSchemaStyle getColorScheme() {
		return WintabColorSchemaStyle.IBIS_BLACK;
	}

	public ExitStrategyContent getContent() {
		return this.content;
	}

	@Override
	public WintabTab getWindow() {
		return this.window;
	}

	@Override
	public WintabMenuProvider getMenuProvider() {
		return this.menuProvider;
	}

	@Override
	public HotkeyHandler2 getHotkeyHandler() {
		return HotkeyHandler2.DEFAULT;
	}

	@Override
	public TabletRegistry getWintabController() {
		return this.getController();
	}

	@Override
	public TransferHandler getTransferHandler() {
		return null;
	}

	@Override
	public void onPrepare() throws ActionFailedException {
	}

	@Override
	public TraderConfig getTraderConfig() {
		// Read from the client context on each call, so getHotkeyMgr follows the current settings.
		return getApplication().getSettings().getConfigs().getTraderConfig();
	}

	@Override
	public HotkeySelection getSelectionProvider() {
		return this.selectionHandler;
	}

	@Override
	public HotkeyMgr getHotkeyMgr() {
		return this.getTraderConfig().getHotkeyMgr();
	}

	/**
	 * With the flag unset, a null content is replaced by a fresh copyable one. Content that was
	 * not restored from saved settings is loaded into the searcher, while restored content is left
	 * as it is.
	 */
	public ExitStrategyPanel(ExitStrategyContent content) {
		boolean initUninitialized = ExitStrategyFrame.isInitialized();
		this.menuProvider = new ExitStrategyContractMenu(this);
		if (initUninitialized) {
		} else if (content == null) {
			content = new ExitStrategyContent(true);
		}

		this.content = content;
		this.controller = new ExitStrategyController(this);
		this.tabHandler = new ContractSearcher(this);
		this.layout = new WintabActions(this);
		this.window = new ExitStrategyTab(this, FontType.MOSAIC);
		this.controller.setEnabled(true);
		this.selectionHandler = new WintabSelectionProvider(this);
		if (initUninitialized) {
		} else if (!this.content.isRestored()) {
			this.tabHandler.load(this.content);
		}

		// Both registrations are removed again in destroy.
		this.selectionHandler.register(GroupManager.getInstance());
		GroupManager.getInstance().addListener(this);
		if (initUninitialized) {
			StringUtils.process(StringUtils.emptyString());
		}

	}

	@Override
	public void onSelectionChanged(SelectionContext context) {
	}

	@Override
	public void handleGroupRequest(GroupChangeEvent groupChangeEvent, GroupChangeCallback groupChangeCallback) {
		boolean initUninitialized = ExitStrategyFrame.isUninitialized();
		boolean canShow = ExitStrategyFrame.canShow(groupChangeEvent.getContract());
		if (initUninitialized) {
			if (!canShow) {
				groupChangeCallback.onCancel();
				return;
			}

			groupChangeCallback.onOK();
		}

		if (!initUninitialized) {
			groupChangeCallback.onCancel();
		}

	}

	@Override
	public void onGroupChanged(GroupChangeEvent groupChangeEvent) {
		this.controller.setContract(groupChangeEvent.getContract());
	}

	@Override
	public AbstractContent getOrMakeContent() {
		return this.content;
	}

	@Override
	public boolean accept(Contract2 contract) {
		return this.controller.accepts(contract);
	}

	@Override
	public Window destinationWindow() {
		return this.getWindow().getContainer();
	}

	@Override
	public WindowGroup getWindowGroup() {
		// With the flag unset, a tab not yet placed in a container reports GROUP_NONE.
		boolean initUninitialized = ExitStrategyFrame.isInitialized();
		ActivatableContainer activatableContainer = this.getWindow().getContainer();
		if (initUninitialized) {
		} else if (activatableContainer == null) {
			return WindowGroup.GROUP_NONE;
		}

		return activatableContainer.getGroup();
	}

	@Override
	public void destroy() {
		// Reverses the constructor's GroupManager registrations before destroying the controller.
		GroupManager.getInstance().removeListener(this);
		this.selectionHandler.unregister(GroupManager.getInstance());
		this.controller.destroy();
	}

	public WintabSelectionProvider getSelectionHandler() {
		return selectionHandler;
	}

	/**
	 * Static accessors used by ExitStrategyContractMenu to reach the searcher and the tab.
	 */
	static ContractSearcher handlerOf(ExitStrategyPanel panel) {
		return panel.tabHandler;
	}

	static ExitStrategyTab windowOf(ExitStrategyPanel panel) {
		return panel.window;
	}
}
