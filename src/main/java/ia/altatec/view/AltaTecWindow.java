/*
 * A window that connects toolbar selector combos for exchange, right, contract, date and
 * volatility type to its panel model. It fills its container with a toolbar, a menu bar, the
 * content panel, a contract field and a status circle. It turns model events into side actions. A
 * contract change refreshes the container, and a settings change saves the window settings. Open
 * and toggle events reuse or open term structure, DvdView and IrView windows in the same window
 * group. Content is applied through CollectionUtils.invokeLater unless it is deferred, and
 * onDestroy removes the model listener and tears down the selectors and the menu bar.
 */
package ia.altatec.view;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;

import feature.desktop.DesktopHost;
import feature.desktop.PortfolioTransferHandler;
import feature.event.PayloadEvent;
import feature.volatilitylab.base.ExchangeSelectionSetting;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting;

import ia.CircleStatus;
import ia.WindowDefinition;
import app.gui.ContractSelectionSetting;
import app.gui.DateSelectionSetting;
import app.gui.ExerciseStyleRenderer;
import app.gui.GuiBase;
import app.gui.RightSelectionSetting;
import app.gui.RuntimeFlags;
import ia.altatec.AltaTecContent;
import ia.altatec.OptModWindowCreator;
import ia.opttermstruct.TermStructWindow;
import ia.opttermstruct.expirationKey;
import app.utils.SelectionRenderer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import jclient.Contract2;
import jclient.selectmenu.ContractMenuFlavour;

import belvalio.WindowGroup;
import belvalio.WindowsSettings;

import veldaren.contract.ContractComboEditor;
import veldaren.contract.ContractField;
import veldaren.contract.CtciSessionManager;
import veldaren.plaf.PanelDecorator;
import veldaren.plaf.ToolbarPanel;
import veldaren.sidecar.SidecarDialog;
import veldaren.wintab.GroupedWindow;
import veldaren.wintab.SelectorCombo;
import veldaren.wintab.WintabEvent;

import trader.common.WindowCategory;
import trader.common.WindowType;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabPredicate;

import twslaunch.jutils.CollectionUtils;

public class AltaTecWindow extends RuntimeFlags<ButtonActionHandler, ia.altatec.AltaTecFacade, AltaTecContent> implements feature.event.PayloadEventListener {

	/**
	 * These are fields so that onDestroy can destroy each one; the constructor creates them and
	 * decorate adds them to the toolbar.
	 */
	private final SelectorCombo exchangeSelector, contractSelector, dateSelector, volatilityTypeSelector;
	/**
	 * Built on the first decorate call and reused on later ones, so a new container gets the same
	 * menu bar; onDestroy destroys it and sets the field to null.
	 */
	private holidaysKey menuBar;

	@Override
	public ActivatableContainer getContainer(){
		// The container is looked up from the window manager on each call and may be null, which
		// onModelEvent checks for.
		return getWindowOwner().getWindowManager().getContainers().containerOf(this);
	}

	@Override
	public void handlePayloadEvent(PayloadEvent event) {
		getPanelModel().handlePayloadEvent(event);
	}

	@Override
	public String getTitle() { return ia.altatec.AltaTecConstants.TITLE.text(); }

	@Override
	public String getShortTitle() { return ia.altatec.AltaTecConstants.SHORT_TITLE.text(); }

	private ia.altatec.model.AltaTecPanel getPanelModel(){
		return getController().getModel();
	}

	public Contract2 getContract(){
		return getPanelModel().getContract();
	}

	public AltaTecWindow(ia.altatec.AltaTecFacade owner, AltaTecContent content) {
		super(owner, content, null, true);
		// One renderer is shared by every selector except the date selector, which uses
		// ExerciseStyleRenderer.
		SelectionRenderer renderer = new SelectionRenderer();

		rightSelector = SelectorCombo.create(getPanelModel(), content.getRightSetting(), RightSelectionSetting.DEFAULT, getPanelModel().getComboContext(), renderer);
		rightSelector.setToolTipText(trader.common.tag.CommonTags.RIGHT.text());

		quoteZonePanel = new veldaren.wintab.quotezone.QuoteZonePanel(getPanelModel(), GuiBase.DEFAULT_LAYOUT, getQuoteZoneOptions());

		exchangeSelector = SelectorCombo.createForSetting(getPanelModel(), content.getExchangeSetting(), ExchangeSelectionSetting.DEFAULT, getPanelModel().getComboContext(), renderer);
		exchangeSelector.setToolTipText(trader.common.tag.CommonTags.EXCHANGE.text());

		contractSelector = SelectorCombo.create(getPanelModel(), content.getContractSetting(), ContractSelectionSetting.DEFAULT, getPanelModel().getComboContext(), renderer);
		contractSelector.setToolTipText(trader.common.tag.CommonTags.CONTRACT.text());

		dateSelector = SelectorCombo.create(getPanelModel(), content.getDateSetting(), DateSelectionSetting.DEFAULT, getPanelModel().getComboContext(), new ExerciseStyleRenderer());
		dateSelector.setToolTipText(trader.common.tag.CommonTags.DATE.text());

		volatilityTypeSelector = SelectorCombo.createForSetting(getPanelModel(), content.getVolatilityTypeSetting(), VolatilityTypeSelectionSetting.DEFAULT, getPanelModel().getComboContext(), renderer);
		
		setActionHandler(new ButtonActionHandler(getPanelModel()));
		// Both listeners are registered before content is applied, so the first applyContent
		// already reaches them.
		getPanelModel().addListener(modelListener);

		getPanelModel().addListener(new ModelChangeListener(this, owner.getModel(), owner.getContext().getSelector()));
		// With deferred content the constructor does not schedule onReady; otherwise onReady
		// applies the content once CollectionUtils.invokeLater runs it.
		if (content.isDeferred()){
			return;
		}

		CollectionUtils.invokeLater(this::onReady);
	}

	@Override
	protected void applyContent() {
		contentHandler.apply(getContent());
	}

	@Override
	public void onDestroy() {
		// The listener is removed first, so no model event reaches the window while its selectors
		// are being destroyed.
		getPanelModel().removeListener(modelListener);

		destroy((Destroyable) exchangeSelector);
		destroy((Destroyable) contractSelector);
		destroy((Destroyable) dateSelector);
		destroy((Destroyable) volatilityTypeSelector);


		Destroyables.silentDestroy(menuBar);
		menuBar = null;
	}
		
	@Override
	protected void onFontChanged(Font font) {
		getViewPanel().applyFont(font);
	}
	
	@Override
	protected void onModelEvent(WintabEvent event) {
		// The container is refreshed only when one is found, but onContractChanged always receives
		// the model's current contract.
		if (event.isECChangeEvent()){
			ActivatableContainer ac = getContainer();
			if (ac != null) {
				ac.refresh(this);
			}
			
			onContractChanged(getContract());
		} else if(event == ia.altatec.model.AltaTecPanel.SETTINGS_CHANGED) {
			// store the current window settings
			WindowsSettings settings = OptModWindowCreator.createSettings(this);
			getWindowOwner().getWindowManager().save(settings);
		}
		else if(event == ia.altatec.model.AltaTecPanel.OPEN_TERM_STRUCTURE) {
			WindowGroup group = getWindowGroup();
			// An existing term structure window in this group is activated for the current
			// contract; a new one is opened only when the group is invalid or activate returns
			// false.
			boolean b = WindowGroup.isValid(group) 
					? getWindowOwner().getWindowManager().getTermStructWindows().activate(group, getPanelModel().getContract()) 
					: false;
			if (!b) {
				ia.opttermstruct.TermStructWindowOpener.open(getController());
			}
		} 
		else if(event == ia.altatec.model.AltaTecPanel.TOGGLE_TERM_STRUCTURE) {
			toggleTermStructure();
		} else if(event == ia.altatec.model.AltaTecPanel.OPEN_DVD_VIEW) {
			openDvdView();
		} else if (event == ia.altatec.model.AltaTecPanel.OPEN_IR_VIEW) {
			openIrView();
		}
	}

	@Override
	protected void onDateFormatChanged() {
		getPanelModel().fireEvent(WintabEvent.DATE_FORMAT_CHANGED);
	}
	
	/** Whether the view's chart has been made. */
	public boolean hasChart() {
		ia.altatec.model.ModelSnapshot snapshot = getPanelModel().getActiveState();
		return snapshot != null && snapshot.hasChart();
	}

	/** The model the view's term structure is built from. */
	public ia.termstruct.TermStructureModel<?> getTermStructureModel() {
		return getPanelModel();
	}

	public boolean hasTermStructWindow() {
		return findTermStructWindow() != null;
	}

	public boolean hasTermStructSidecar() {
		return hasSidecar(expirationKey.class);
	}
	
	public boolean hasDvdViewSidecar() {
		return hasSidecar(ia.dvdview.view.RendererShapeSelector.class);
	}

	/**
	 * Matches subclasses of cls as well, through Class.isInstance, and stops at the first match.
	 */
	public boolean hasSidecar(Class<? extends SidecarDialog> cls) {
		ActivatableContainer ac = getContainer();
		
		return SidecarDialog.getSidecars(ac).stream()
		.filter(dlg -> isInstance(cls,dlg))
		.findFirst().isPresent();
	}
	
	public boolean hasAtMostOneSidecar() {
		// True for zero or one sidecar.
		return (SidecarDialog.getSidecars(getContainer()).size() < 2);
	}

	/**
	 * If an expirationKey sidecar is open, it is closed and nothing else happens. Otherwise, for a
	 * standalone container that has a term structure window in the same group, that window's
	 * container is disposed. When the desktop frame then holds exactly one tab, this container is
	 * also disposed and the content is reopened in the frame's place.
	 */
	private void toggleTermStructure(){
		ActivatableContainer ac = getContainer();
		
		SidecarDialog expDlg = SidecarDialog.getSidecars(ac).stream()
		.filter(expirationKey.class::isInstance)
		.findFirst()
		.orElse(null);
		
		if (expDlg != null) {
			expDlg.dispose();
			return;
		}

		if (!getContainer().isStandalone()){
			return;
		}

		TermStructWindow termStructWindow = findTermStructWindow();
		if (termStructWindow == null) {
			return;
		}
		termStructWindow.getContainer().dispose();
		
		// The container is looked up again after the term structure container is disposed, and the
		// desktop frame is taken from this fresh lookup.
		ac = getContainer();
		PortfolioTransferHandler pfth = ac.getDesktopFrame();
		if (pfth == null) {
			return;	
		}
		feature.tabs.TabHost tabHost = pfth.getTabHost();
		if (tabHost.getTabs().size() != 1) {
			return;
		}
		DesktopHost desktopHost = tabHost.getDesktopHost();
		Rectangle bounds = desktopHost.getFrameBounds();
		// The position comes from the host's frame bounds and the size from the frame itself; for
		// example, bounds at (100, 50) and an 800x600 frame reopen the window at (100, 50, 800,
		// 600).
		Dimension size = pfth.getSize();
		
		ac.dispose();
		desktopHost.setActive(true);
		OptModWindowCreator.openIVVonSameConfig(getContent(), 
				new Rectangle(bounds.x, bounds.y, size.width, size.height));
	}

	/**
	 * Returns null when the group is invalid or no term structure tab satisfies
	 * isTermStructWindowIn.
	 */
	private TermStructWindow findTermStructWindow(){
		TermStructWindow flagWindow = null;
		WindowGroup group = getWindowGroup();
		if (WindowGroup.isValid(group)) {
			flagWindow = (TermStructWindow) getWindowOwner().getWindowManager().getTermStructWindows().find((TabPredicate) tab -> isTermStructWindowIn(group, tab));
		}
		return flagWindow;
	}

	private void openIrView() {
		WindowGroup group = getWindowGroup();
		// This follows the same activate-or-open rule as the term structure case, applied to
		// IrView windows.
		boolean b = WindowGroup.isValid(group)
			? getWindowOwner().getWindowManager().getIrViewWindows().activate(group, getPanelModel().getContract())
			: false;

		if (!b) {
			ia.irview.IrViewOpener.open(getController());
		}
	}

	private void openDvdView() {
		WindowGroup group = getWindowGroup();
		boolean b = WindowGroup.isValid(group) 
				? getWindowOwner().getWindowManager().getDvdViewWindows().activate(group, getPanelModel().getContract())
					: false;

		if (!b) {
			ia.dvdview.DvdViewOpener.open(getController());
		}
	}

	@Override
	protected void decorate(ActivatableContainer ac, PanelDecorator decorator, ToolbarPanel toolbar) {
		toolbar.add(new CtciSessionManager(getWindowContext().getSession(), this));
		toolbar.add(exchangeSelector);
		toolbar.add(rightSelector);
		toolbar.add(contractSelector);
		toolbar.add(dateSelector);
		toolbar.add(volatilityTypeSelector);
		decorator.setToolbar(toolbar);

		if (menuBar == null) {
			menuBar = new holidaysKey(getPanelModel(), ac);
		}
		// setJMenuBar runs on every decorate, so each new container gets the cached menu bar.
		ac.setJMenuBar(menuBar);

		decorator.setContent(contentPanel);

		// The quote zone's contract component is wrapped to serve as the decorator's contract
		// field, and it is also included in the focus links.
		ContractField contractField = ContractComboEditor.wrap(quoteZonePanel.getContractComponent());
		decorator.setContractField(contractField);
		ac.addStatusComponent(new CircleStatus(this, getContainer()), trader.common.tag.CommonTags.STATUS.text());
		PanelDecorator.linkFocus(contentPanel, menuBar, toolbar, contractField);
	}

	@Override
	public WindowDefinition createDefinition() {
		return new DefinitionSource(getController());
	}

	@Override
	public WindowType getWindowType() {
		return ia.altatec.AltaTecConstants.WINDOW_TYPE;
	}

	@Override
	public WindowCategory getCategory() {
		return ia.altatec.AltaTecConstants.CATEGORY;
	}

	@Override
	protected ContractMenuFlavour getContractMenuFlavour() {
		return ia.altatec.AltaTecConstants.CONTRACT_MENU_FLAVOUR;
	}

	private static boolean isTermStructWindowIn(WindowGroup group, Tab tab){
		// Because && short-circuits, the GroupedWindow cast runs only for TermStructWindow tabs.
		return tab instanceof TermStructWindow && group.equals(((GroupedWindow) tab).getWindowGroup());
	}

	private static boolean isInstance(Class cls, SidecarDialog sd) {
		return cls.isInstance(sd);
	}

	private void onReady() {
		// Called through CollectionUtils.invokeLater from the constructor, so the content is
		// applied after construction has returned.
		applyContent();
	}
}
