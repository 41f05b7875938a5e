package feature.exitstrategy;

import java.awt.Component;

import feature.exitstrategy.ui.ExitStrategyPane;
import feature.font.FontType;

import jclient.BlotterComponent;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

import veldaren.wintab.ClearingHandler;
import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.WintabModel2;
import veldaren.wintab.WintabTab;
import veldaren.wintab.grid.WintabViewMode;

/**
 * The tab an Exit Strategy panel is shown in: it holds the panel's pane, in the font of its font
 * type, and hands the window its facade, model and view model.
 */
public class ExitStrategyTab extends Tab implements WintabTab {

	private static final long serialVersionUID = 1L;

	private final ExitStrategyPanel owner;
	private final ExitStrategyPane pane;
	private final ExitStrategyFontHandler fontHandler = new ExitStrategyFontHandler(this);

	public ExitStrategyTab(ExitStrategyPanel owner, FontType fontType) {
		super(owner.getContent());
		this.owner = owner;
		this.pane = new ExitStrategyPane(owner);
		setFontType(fontType);
		setTitle(ExitStrategyFrame.TITLE);
		setPanel(pane);
		if (fontType != null) {
			pane.applyFont(fontType.getFont());
		}
	}

	/** The pane of the tab; null while the tab has none. */
	static ExitStrategyPane uiOf(ExitStrategyTab tab) {
		return tab == null ? null : tab.pane;
	}

	/** Ties the tab to the container it was added to: the pane takes the tab's font and popup menu. */
	public void attach(ActivatableContainer container) {
		attachMouseListener(pane);
		fontHandler.applyFont(getFont());
	}

	/** Shows the contract in the tab, when the Exit Strategy may show it. */
	public void setContract(jclient.Contract2 contract) {
		owner.getController().setContract(contract);
	}

	/** The page of rows the tab shows, if any; an Exit Strategy tab shows none. */
	@Override
	public BlotterComponent getSettings() {
		return getBlotterComponent();
	}

	@Override
	public PercentLookupImpl getFacade() {
		return owner;
	}

	@Override
	public Component getPanel() {
		return pane;
	}

	@Override
	public WintabModel2 getModel() {
		return owner.getController();
	}

	@Override
	public Component getContentComponent() {
		return pane;
	}

	@Override
	public void setViewMode(WintabViewMode viewMode) {
		owner.getController().setViewMode(viewMode);
	}

	/** The tab is in its window: the controller takes contracts from now on. */
	@Override
	public void onTabableReady() {
		owner.getController().setEnabled(true);
		pane.revalidate();
	}

	@Override
	public ClearingHandler getClearingHandler() {
		return fontHandler;
	}
}
