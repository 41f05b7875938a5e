/*
 * Swing view of the interest-rate tab: a currency combo beside a forward-rate chart driven by the
 * host's model. The constructor registers a CurrencySelectionListener on the model and joins the
 * group manager. Once the container reports it is ready, showTab lays out the combo and content
 * component in it, sets up the window configuration and brings the container to the front. destroy
 * undoes the registrations only when no launch arguments are set.
 */
package ia.irview;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.log.LogWriter;

import app.portfolio.CircleStatus;
import app.portfolio.SettingsComponent;
import app.portfolio.TabableHost;
import ia.irview.model.ContentInterestRateView;
import ia.irview.view.CurrencyComboBox;
import ia.irview.view.DomainSettingsPanel;
import ia.irview.view.ForwardRateView;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import belvalio.AbstractContent;
import belvalio.WindowConfiguration;

import veldaren.plaf.ThemedPanel;
import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.WintabViewFactory;
import veldaren.wintab.WintabWindow;
import veldaren.wintab.WintabTabType;
import veldaren.wintab.window.WindowTabableListener;

import jutils.StringUtils;

import trader.action.WindowAction;
import trader.common.AppMode;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

import feature.group.GroupManager;

import twslaunch.ji18n.I18n;

public class InterestRateTabPanel extends AbstractWintabView implements WindowTabableListener,TabableHost{
    
    private final CurrencyComboBox currencyCombo;
    private final ForwardRateView rateChart;
    private final CurrencySelectionListener currencyListener;
    private final WintabTabType panelHandler;
    private ActivatableContainer tabable;
    private final JComponent contentComponent;

    /**
     * Combo and chart are created before setView, because the overridden setView reads both
     * through initCurrencyCombo.
     */
    public InterestRateTabPanel(InterestRateTabContent tab,ContentInterestRateView rateContent) {
        super(tab,rateContent);
        contentComponent = WintabViewFactory.createView();
        panelHandler = new InterestRateTabType(this);
        currencyListener=new CurrencySelectionListener(this,tab.getModel());
        tab.getModel().addListener(currencyListener);
        currencyCombo = new CurrencyComboBox();
        rateChart = new ForwardRateView(tab.getModel());
        setView(rateChart);
        GroupManager.getInstance().register(this);
        // When StringUtils reports not loaded, this sets non-null launch arguments, which moves
        // the other irview classes to their alternate branches.
        if (!StringUtils.isLoaded()) InterestRateTabContent.setLaunchArgs(new String[5]);
    }

    @Override
    public void setView(Component view) {
        // Each setView call reloads the currencies and adds one more CurrencyComboListener to the
        // combo.
        initCurrencyCombo();
        super.setView(view);
    }

    private void initCurrencyCombo() {
        currencyCombo.setFont(rateChart.getFont());
        currencyCombo.loadCurrencies();
        currencyCombo.addActionListener(new CurrencyComboListener(this));
        // A null currency in the host's content leaves the combo on whatever selection
        // loadCurrencies produced.
        Currency currency=getHost().getContent().getCurrency();
        if (currency!=null) {
            currencyCombo.setSelectedItem(currency);
        }
    }

    @Override
    public void onActivate() {
        super.onActivate();
    }

    @Override
    public void onViewRemoved(Component view) {
    }

    @Override
    public WindowAction getWindowAction() {
        return null;
    }

    @Override
    public String getStyleName() {
        return "Classic";
    }
    
    /**
     * The content passed to the super constructor is a ContentInterestRateView, which makes this
     * cast hold.
     */
    public ContentInterestRateView getRateContent() {
        return (ContentInterestRateView)super.getContent();
    }

    public InterestRateTabContent getHost() {
        return (InterestRateTabContent)getFacade();
    }

    @Override
    public WintabTabType getViewModel() {
        return panelHandler;
    }

    @Override
    public String getTitle() {
        return buildTitle();
    }

    @Override
    public ActivatableContainer getActiveTabable() {
        return tabable;
    }

    @Override
    public AppMode getAppMode() {
        return AppMode.FINANCIAL;
    }

    @Override
    public String buildTitle() {
       // The message key receives one argument, the description of the model's current state.
       return I18n.format("Interest_Rate_With_Data",new String[]{getHost().getModel().getState().getDescription().toString()});
    }

    @Override
    public ContextKey getContextKey() {
        return Icons.INTEREST_RATE;
    }

    public ForwardRateView getRateChart() {
        return rateChart;
    }

    /** Same as getRateChart. */
    public ForwardRateView getChart() {
        return rateChart;
    }

    @Override
    public void destroy() {
        // With no launch arguments, a second destroy returns early; otherwise the currency
        // listener is removed, the panel leaves the group and the chart is destroyed.
        // super.destroy runs in every other case.
        if (InterestRateTabContent.getLaunchArgs() == null) {
            if (isDestroyed()) return;
            getHost().getModel().removeListener(currencyListener);
            GroupManager.getInstance().unregister(this);
            rateChart.destroy();
        }
        super.destroy();
    }

    @Override
    public String getTabTitle() {
        return buildTitle();
    }

    @Override
    public void attachTo(ActivatableContainer tab) {
        // The container gets a horizontal ThemedPanel with the combo on the left and the content
        // component on the right, plus a header made of a CircleStatus and the tab title.
        tab.attach(this);
        JPanel content =new ThemedPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.X_AXIS));
        content.add(currencyCombo);
        content.add(contentComponent);
        tab.setContent(content);
        // The status header is tied to the stored tabable field rather than to the tab argument.
        tab.addHeader(new CircleStatus(this,getActiveTabable()),Tags.TAB_TITLE.getText());
    }

    /**
     * setTabable must have stored a container first; a null tabable fails in attachTo. Once
     * content is attached, the configuration is marked restorable with this tab's rate content,
     * and the container is shown, raised and given focus back.
     */
    @Override
    public void showTab(boolean switchTo) {
        LogWriter.Debug(this,"tabable ready");
        ActivatableContainer tab=getActiveTabable();
        attachTo(tab);
        WindowConfiguration conf=tab.getConfiguration();
        conf.setContent(getRateContent());
        conf.setRestorable(true);
        tab.setVisible(true);
        tab.toFront();
        restoreFocus();
    }

    @Override
    public void onTabableReady() {
        showTab(true);
    }

    @Override
    protected void setTabable(ActivatableContainer tab, boolean focused) {
        // Only records the container; the focus flag is not kept.
        tabable=tab;
    }

    @Override
    public SettingsComponent getSettingsPanel() {
        // A new settings panel bound to the host's model is built on each call.
        return new DomainSettingsPanel(getHost().getModel());
    }

    @Override
    public Component getComponent() {
        return getRateChart();
    }

    @Override
    public WintabWindow getWintabWindow() {
        return getHost();
    }

    @Override
    public AbstractContent getContent() {
        return getRateContent();
    }
    
    /**
     * These accessors give CurrencySelectionListener the combo, the tabable and the content
     * component.
     */
    static CurrencyComboBox getCurrencyCombo(InterestRateTabPanel instance) {
        return instance.currencyCombo;
    }

    static ForwardRateView getRateChartOf(InterestRateTabPanel instance) {
        return instance.rateChart;
    }

    static ActivatableContainer getTabable(InterestRateTabPanel instance) {
        return instance.tabable;
    }

    static JComponent getContentComponent(InterestRateTabPanel instance) {
        return instance.contentComponent;
    }
}
