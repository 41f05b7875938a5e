/*
 * The window tab view of a Volatility Lab tab. It owns the header widgets (contract combo,
 * optional expiry and type selectors, quote zone) and links the tab's model, group events and
 * contract search to the tab. The constructor builds these parts, registers a model listener and a
 * group listener, and defers binding the searcher to the event queue. destroy removes the
 * listeners and destroys these parts. Contract changes from setContract are queued on the event
 * thread and applied by showContract through the container. At most one WindowConfigurer
 * subscription is held: refreshContent, showContract and setSubscription each dispose the current
 * one first.
 */
package feature.volatilitylab.base;

import feature.desktop.DesktopWindow;
import feature.event.PayloadEvent;
import feature.event.PayloadEventListener;
import feature.font.FontType;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

import belvalio.AbstractContent;

import veldaren.WindowConfigurer;
import veldaren.contract.ContractComboEditor;
import veldaren.contract.ContractEditor$ID;
import veldaren.plaf.PanelDecorator;
import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.ContractComboController;
import veldaren.wintab.ContractSearcher;
import veldaren.wintab.TabContentPanel;
import veldaren.wintab.TabToolbar;
import veldaren.wintab.TypeSelectorPanel;
import veldaren.wintab.WintabContent;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.quotezone.QuoteZonePanel;

import jutils.StringUtils;

import feature.group.GroupEvent;
import feature.group.GroupManager;
import feature.group.GroupSubscription;

import trader.common.AppMode;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

public final class VolatilityLabWinTab extends AbstractWintabView implements PayloadEventListener {
    private final TabContentPanel contentPanel2;
    private final TabToolbar tabPanel;
    private final ContractComboController headerPanel;
    private final ContractSearcher updater;
    /**
     * Created with the field, so it exists when the constructor registers it with the
     * GroupManager; destroy removes the same instance.
     */
    private final GroupSubscription groupListener = new VolatilityGroupTarget(this);
    private WintabEventListener contentListener;
    private WindowConfigurer subscription;
    /**
     * Created only when standalone mode is on at construction and null otherwise; layoutTab and
     * refreshContent both check for null.
     */
    private ExpiryPanel expiryPanel;
    /**
     * Created only when the model's type is selectable; bindSelector and setSelectorVisible check
     * the same condition before using it.
     */
    private TypeSelectorPanel typeSelector;
    private final QuoteZonePanel quoteZone;
    private DesktopWindow desktopWindow;
    /**
     * Read by onTabableReady; when true, the container is neither laid out nor shown.
     */
    private boolean hidden;

    @Override
    public final String getTabTitle() {
        return getLabTab().getModel().getTitle();
    }

    public VolatilityLabPanel getSettings2() {
        return (VolatilityLabPanel) super.getComponent();
    }

    public VolatilityLabTab getLabTab() {
        return (VolatilityLabTab) getFacade();
    }

    public VolatilityLabContent getVolatilityLabContent() {
        return (VolatilityLabContent) super.getContentSettings();
    }

    @Override
    public TabToolbar getToolbar() {
        return tabPanel;
    }

    @Override
    public boolean isDetachable() {
        return false;
    }

    @Override
    public ContextKey getTabIcon() {
        return Icons.VOLATILITY_LAB;
    }

    @Override
    public FontType getFontType() {
        return FontType.VOLATILITY_LAB;
    }

    public TabContentPanel getContentPanel() {
        return contentPanel2;
    }

    @Override
    public AppMode getAppMode() {
        return AppMode.VOLATILITY_LAB;
    }

    /**
     * When set to {@code true}, {@link #onTabableReady()} does not lay out and show the container
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public VolatilityLabWinTab(VolatilityLabTab c) {
        super(c);
        this.contentPanel2 = new ContentPanel(this);
        this.tabPanel = new HtmlEditor(this);
        this.contentListener = new StatusEventListener(this);
        this.headerPanel = new ContractComboController(c);
        this.headerPanel.getComboBox().setEditorId(ContractEditor$ID.VOLATILITY_LAB);
        this.headerPanel.getComboBox().setThemeKey("Classic");
        this.updater = new ContractSearcher(c);
        // Standalone mode is read once here; enabling it later does not create the expiry panel.
        boolean allowSelectExpiry = getVolatilityLabContent().isStandaloneEnabled();
        if (allowSelectExpiry) {
            expiryPanel = new ExpiryPanel(c);
        }
        ChartPresenter model = getLabTab().getModel();
        if (model.isTypeSelectable()) {
            VolatilityTypeSelectionSetting typeSetting = this.getLabTab().getModel().getTypeSelectionSetting();
            // The selector is built from the model, its type selection setting, the default
            // handler and the model's selection key.
            typeSelector = TypeSelectorPanel.create(model, typeSetting, VolatilityTypeSelectionSetting.DEFAULT_HANDLER, c.getModel().getSelectionKey());
        }
        quoteZone = new QuoteZonePanel(c.getModel(), KeepAlivePreference.CACHE_IS_OK, getFontType());
        // Removed again in destroy; without that the model would keep calling a destroyed tab.
        c.getModel().addListener(contentListener);
        setView(c.getModel().getView());
        GroupManager.getInstance().addListener(groupListener);
        // Deferred to the event queue, so the searcher is bound after construction ends, and only
        // when search is not disabled.
        StringUtils.invokeLater(this::refreshUpdater);
    }

    /**
     * Destroy current tab and tab content
     */
    @Override
    public void destroy() {
        // A second destroy call returns here and does nothing.
        if (isDestroyed()) {
            return;
        }
        // remove listeners
        getLabTab().getModel().removeListener(contentListener);
        // The subscription is disposed before the header and quote zone are destroyed.
        disposeSubscription();
        GroupManager.getInstance().removeListener(groupListener);
        headerPanel.destroy();
        quoteZone.destroy();
        if (desktopWindow != null) {
            desktopWindow.destroy();
            desktopWindow = null;
        }
        // The settings panel is destroyed last, just before the base class cleanup.
        getSettings2().destroy();
        super.destroy();
    }

    /**
     * Dispatches the active state to the settings panel
     *
     * @param flag new state
     */
    @Override
    public void setActive(boolean flag) {
        super.setActive(flag);
        // The settings panel follows the tab's active state.
        getSettings2().setActive(flag);
    }

    @Override
    protected void onContainerChanged(ActivatableContainer container, boolean closing) {
        super.onContainerChanged(container, closing);
        getLabTab().onContainerChanged(container, closing);
    }

    @Override
    protected void onContainerRemoved(ActivatableContainer container) {
        super.onContainerRemoved(container);
        getLabTab().onContainerRemoved(container);
    }

    @Override
    public void onTabableReady() {
        ActivatableContainer container = getContainer();
        // A hidden tab is not laid out or shown, but focus is still restored and the contract
        // handler still installed.
        if (!hidden) {
            layoutTab(container);
            container.setVisible(true);
            container.toFront();
        }
        restoreFocus();
        // Each ready call installs a new ContractDataForwarder as the content's contract handler.
        getVolatilityLabContent().setContractHandler(new ContractDataForwarder(this));
    }

    @Override
    public ActivatableContainer getContainer() {
        // The container is looked up through the content's settings provider and may be null;
        // showContract and refreshContent check for that.
        return getLabTab().getContent().getSettingsProvider().findContainer(getTabPanel());
    }

    public void bindSelector(WintabEvent event) {
        if (!getLabTab().getModel().isTypeSelectable()) {
            return;
        }
        typeSelector.bind(event);
    }

    public void setSelectorVisible(boolean visible) {
        if (!getLabTab().getModel().isTypeSelectable()) {
            return;
        }
        typeSelector.setVisible(visible);
    }

    /**
     * Add component to a {@link ActivatableContainer}, prepare for {@link #onTabableReady()}
     */
    public void layoutTab(ActivatableContainer container) {
        // The desktop window is built once, on the first layout, around the quote zone panel;
        // later layouts reuse it.
        if (desktopWindow == null) {
            desktopWindow = new DesktopWindow(container, ContractComboEditor.createPanel(quoteZone.getPanel()));
        }
        //name selector
        JPanel selector = ContractComboEditor.createPanel(getContentPanel().getComponent());
        selector.putClientProperty("__NO_RESIZE__", NO_RESIZE_VALUE);
        // The type selector is shown only when the name selector has content.
        setSelectorVisible(ContractComboEditor.hasContent(selector));

        //selectors on a panel
        JPanel selectPanel = new JPanel();
        selectPanel.setLayout(new BoxLayout(selectPanel, BoxLayout.X_AXIS));
        selectPanel.add(selector);

        //expiry selector
        if (expiryPanel != null) {
            // The expiry panel sits to the right of the name selector and the type selector after
            // it.
            selectPanel.add(expiryPanel);
        }

        //type selector
        JPanel typePanel = this.typeSelector;
        if (typePanel != null) {
            selectPanel.add(typeSelector);
        }

        if (selectPanel.getComponentCount() > 0) {
            container.setHeader(selectPanel);
        } else {
            container.setHeader(selector);
        }

        container.getDecorator().setTitleComponent(null);

        //pane area
        PanelDecorator content = container.getDecorator();
        if (content != null) {
            // Only a 2-pixel bottom gap is given to the content area.
            content.setContentBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
        }
    }

    public final void refreshLater() {
        // The refresh runs later on the event queue, not inside the caller.
        StringUtils.invokeLater(this::refreshContent);
    }

    @Override
    public void handlePayloadEvent(PayloadEvent event) {
        this.getLabTab().handlePayloadEvent(event);
    }

    @Override
    public void onGroupChanged(GroupEvent event) {
        Contract2 eventClient = event.getContract();
        // Group events without a defined contract are ignored.
        if (Contract2.isUndefined(eventClient)) {
            return;
        }
        Contract2 ec = event.getContract();
        // a contract that needs resolution is forwarded once resolved
        if (ec.needsResolution()) {
            // The contract is resolved asynchronously and FilteredContractForwarder handles the
            // result; nothing changes now.
            ec.resolve(new FilteredContractForwarder(this));
            return;
        }
        // Only contracts eligible for volatility replace the model's contract; others are dropped
        // silently.
        if (VolatilityLabTab.isEligibleForVolatility(ec)) {
            getLabTab().getModel().setContract(ec);
        }
    }

    /**
     * Dispose ec subscription
     */
    public void disposeSubscription() {
        // Without a subscription this does nothing, so it can be called repeatedly.
        if (subscription == null) {
            return;
        }
        subscription.destroy();
        subscription = null;
    }

    /** The tab's layout, when it is a wintab layout; a fresh default one otherwise. */
    @Override
    public veldaren.wintab.WintabLayout getLayout() {
        java.awt.LayoutManager layout = super.getLayout();
        return layout instanceof veldaren.wintab.WintabLayout ? (veldaren.wintab.WintabLayout) layout : new veldaren.wintab.WintabLayout();
    }

    /** The content holding the tab's saved settings; open to the tool and the save task. */
    @Override
    public AbstractContent getSettings() {
        return super.getSettings();
    }

    /** Replaces the tab's subscription, disposing the one it had. */
    static void setSubscription(VolatilityLabWinTab tab, WindowConfigurer subscription) {
        // The old subscription is disposed before the new one is stored, so only one is live.
        tab.disposeSubscription();
        tab.subscription = subscription;
    }

    /**
     * Show the given contract later; a null contract is logged and ignored
     *
     * @param ec contract to show
     */
    public void setContract(Contract2 ec) {
        if (Contract2.isNull(ec)) {
            // A null contract is logged and nothing is queued.
            StringUtils.logError("VolatilityLab: null ec is passed as unsupported");
            return;
        }
        // The contract is applied later on the event queue through showContract.
        StringUtils.invokeLater(() -> showContract(ec));
    }

    @Override
    protected void refreshDateFormat() {
        getSettings2().onDateFormatChanged();
    }

    @Override
    public Component getComponent() {
        return getSettings2();
    }

    @Override
    public trader.tab.TabContent getTabContent() {
        return super.getTabContent();
    }

    @Override
    public AbstractContent getContentSettings() {
        return getVolatilityLabContent();
    }

    private void showContract(Contract2 client) {
        Tag callback = Tags.CONTRACT_CHANGED;
        ActivatableContainer container = this.getContainer();
        // The previous subscription is disposed before the container check, so it is gone even
        // when no container is found.
        disposeSubscription();
        if (container == null) {
            return;
        }
        // The update is submitted to the container under the CONTRACT_CHANGED tag.
        container.submit(new ContractTitleUpdater(this, container, callback, client));
    }

    /**
     * Refresh the container tab, the settings panel and the expiry panel, then dispose the subscription
     */
    private void refreshContent() {
        // With no container the tab update is skipped, but the settings and the expiry panel are
        // still refreshed.
        ActivatableContainer container = getContainer();
        if (container != null) {
            //change tab
            container.updateTab(this);
        }
        getSettings2().update(getVolatilityLabContent());
        if (expiryPanel != null)
            expiryPanel.refresh();
        // The subscription is dropped after each refresh.
        disposeSubscription();
    }

    private void refreshUpdater() {
        // The searcher is left unbound when the content disables search.
        if (getVolatilityLabContent().isSearchDisabled()) {
            return;
        }
        updater.bindContent(getVolatilityLabContent());
    }

    /**
     * Package-level static access to the quote zone of a tab.
     */
    static QuoteZonePanel getQuoteZone(VolatilityLabWinTab tab) {
        return tab.quoteZone;
    }
}
