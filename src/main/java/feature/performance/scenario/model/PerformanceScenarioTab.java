/*
 * Hosts the performance-scenario table as a wintab tab. The constructor builds the view and asks
 * the model's services for a scenario panel. It then registers with the group manager, the model's
 * selection provider and the trader config's font listeners, and destroy removes those
 * registrations when the flow flag is set. addContent installs the toolbar and the panel in a
 * container. Group changes, payload events and scenario events go to the model's controller or to
 * the view. Many branches depend on the check and flow flags, which
 * PerformanceScenarioTraderConfig is asked for again on every call.
 */
package feature.performance.scenario.model;

import feature.event.ComponentProvider;
import feature.event.PayloadEventListener;
import feature.formatter.DateFormatListener;
import feature.group.GroupEvent;
import feature.group.GroupManager;
import feature.performance.GreeksBoxProvider;
import feature.performance.PerformanceDetailsType;
import feature.performance.PerformanceWindowLauncher;
import feature.performance.ScenarioPayloadEvent;
import feature.performance.PerformanceSidecarPanel;
import feature.performance.scenario.ui.PerformanceScenarioView;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import jclient.Contract2;
import jclient.FontChangeListener;
import jclient.Order;

import pelbetec.selection.SelectionAware;

import belvalio.AbstractContent;
import belvalio.WindowGroup;

import veldaren.contract.ContractComboEditor;
import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.WintabTabType;
import veldaren.wintab.WintabWindow;

import trader.action.Action2;
import trader.common.ContextKey;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.tab.TabContent;

public class PerformanceScenarioTab
extends AbstractWintabView
implements PayloadEventListener {
    /**
     * The tab's visible content, returned by getTabContent; scenario events, table fonts and pink
     * mode are all forwarded to it.
     */
    private final PerformanceScenarioView view;
    /**
     * Created once in the constructor and placed as the container's content by addContent; its
     * optional roles are tested with instanceof where they are used.
     */
    private final JPanel scenarioPanel;
    /**
     * Stays null until setTitle runs; addContent calls it only for a compact tab.
     */
    private String title;
    /**
     * The same instance registered in the constructor must be passed to removeFontChangeListener
     * in destroy, under the same config key, for the removal to match.
     */
    private final FontChangeListener fontChangeListener = new TableFontListener(this);

    public PerformanceScenarioContent getContent() {
        // Calls super explicitly because getSettingsContent below returns this method's result, so
        // an unqualified call would recurse without end.
        return (PerformanceScenarioContent)super.getSettingsContent();
    }

    public FinancialsPeriod getScenarioModel() {
        // Uses super for the same reason as getContent: getWintabWindow is overridden below to
        // return this method's result.
        return (FinancialsPeriod)super.getWintabWindow();
    }

    @Override
    public ContextKey getContextKey() {
        return null;
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean isLinkable() {
        return false;
    }

    @Override
    public TabContent getTabContent() {
        return this.view;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getTooltip() {
        return null;
    }

    @Override
    public boolean canDetach() {
        return false;
    }

    @Override
    public boolean canPrint() {
        return false;
    }

    @Override
    public boolean canExport() {
        return false;
    }

    @Override
    public boolean canSearch() {
        return false;
    }

    @Override
    public Action2 createAction(ActivatableContainer container, Runnable callback) {
        return null;
    }

    @Override
    public JPopupMenu getPopupMenu() {
        return null;
    }

    @Override
    public void setPinkMode(boolean selected) {
        this.view.setPinkEnabled(selected);
    }

    @Override
    public WintabTabType getTabType() {
        return WintabTabType.DEFAULT;
    }

    public String getWindowType() {
        return "PORTFOLIO_PERFORMANCE_SCENARIOS";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PerformanceScenarioTab(FinancialsPeriod model) {
        super(model);
        // The view is built before the panel and receives this partly constructed tab, so it must
        // not rely on scenarioPanel during its own construction.
        this.view = new PerformanceScenarioView(this);
        // The panel comes from the model's services, so its type varies; the code checks for
        // DateFormatListener and GreeksBoxProvider before using those roles.
        this.scenarioPanel = model.getServices().scenarioBridge().createPanel(model);
        ((SelectionAware)model).getSelectionProvider().addSelectionListener(GroupManager.getInstance());
        // Registers this tab so onGroupChanged is called when window groups change.
        GroupManager.getInstance().addGroupListener(this);
        this.getDesktopRegistry().getTraderConfig().addFontChangeListener(this.getConfigKey(), this.fontChangeListener);
    }

    @Override
    protected void refreshDateFormat() {
        int checkFlag = PerformanceScenarioTraderConfig.getCheckFlag();
        // With the check flag at zero, a panel that is not a DateFormatListener is skipped;
        // otherwise the panel is told that the date format changed.
        if (checkFlag == 0 && !(this.scenarioPanel instanceof DateFormatListener)) {
            return;
        }
        ((DateFormatListener)((Object)this.scenarioPanel)).onDateFormatChanged();
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onGroupChanged(GroupEvent evt) {
        int checkFlag = PerformanceScenarioTraderConfig.getCheckFlag();
        WindowGroup group = evt.getGroup();
        // With the check flag at zero, a real group (anything but GROUP_NONE) is applied by the
        // controller when one exists, and the superclass handler is skipped; every other case
        // falls through to super.
        if (group != WindowGroup.GROUP_NONE && checkFlag == 0 && this.getScenarioModel().getController() != null) {
            this.getScenarioModel().getController().applyGroup(group);
            return;
        }
        super.onGroupChanged(evt);
    }

    @Override
    public WintabWindow getWintabWindow() {
        return this.getScenarioModel();
    }

    @Override
    public AbstractContent getSettingsContent() {
        return this.getContent();
    }

    /**
     * With the check flag at zero, a PerformanceSidecarPanel sets the selection and then the range and
     * returns. A ScenarioPayloadEvent hands its payload to the controller, and any other payload is
     * ignored.
     */
    @Override
    public void handlePayloadEvent(ComponentProvider payload) {
        int checkFlag = PerformanceScenarioTraderConfig.getCheckFlag();
        boolean matches = payload instanceof PerformanceSidecarPanel;
        if (checkFlag == 0) {
            if (matches) {
                PerformanceSidecarPanel action = (PerformanceSidecarPanel)payload;
                // Selection is set before the range, and the method returns so the same payload is
                // not also handed to applyPayload.
                this.getScenarioModel().getController().setSelection(action.getSelection());
                this.getScenarioModel().getController().setRange(action.getFrom(), action.getTo());
                return;
            }
            matches = payload instanceof ScenarioPayloadEvent;
        }
        if (matches) {
            this.getScenarioModel().getController().applyPayload(((ScenarioPayloadEvent)payload).getPayload());
        }
    }

    public void handleScenarioEvent(PerformanceScenarioEvent.Type type, PositionScenario position) {
        int flowFlag = PerformanceScenarioTraderConfig.getFlowFlag();
        // The view queues its own table update; the stale flag below is computed right away from
        // the same position.
        this.view.handleScenarioEvent(type, position);
        // A frozen status always counts as stale, and a delayed one counts only when the flow flag
        // is set. For example, delayed but not frozen gives true with flow flag 1 and false with
        // flow flag 0.
        boolean stale = position.getStatus().isFrozen();
        if (flowFlag != 0 && !stale) {
            stale = position.getStatus().isDelayed();
        }
        PerformanceWindowLauncher.setTraderFlag(stale);
    }

    public void addContent(ActivatableContainer container) {
        int flowFlag = PerformanceScenarioTraderConfig.getFlowFlag();
        ContractComboEditor editor = this.getScenarioModel().getToolbar().getContractEditor();
        // compact starts as useDefaultContract. With the flow flag set, an empty controller
        // contract first resets the editor to Contract2.EMPTY, and then compact is replaced by the
        // settings' isCompact value.
        boolean compact = this.getScenarioModel().getSettings().useDefaultContract();
        if (flowFlag != 0) {
            if (compact && Contract2.isEmpty(this.getScenarioModel().getController().getContract())) {
                editor.setContract(Contract2.EMPTY);
            }
            compact = this.getScenarioModel().getSettings().isCompact();
        }
        // a compact tab shows a fixed title instead of the contract editor
        if (compact) {
            this.setTitle(Tags.SCENARIOS_TITLE.text());
            this.setFocusComponent(ContractComboEditor.getDefaultFocusTarget());
            container.clearToolbar();
        }
        // With the flow flag at zero this runs even for a compact tab, so the toolbar cleared
        // above is set again and the focus component chosen above is replaced by the editor
        // panel's target.
        if (flowFlag == 0 || !compact) {
            JPanel panel = ContractComboEditor.createPanel((Component)editor);
            panel.putClientProperty("__NO_RESIZE__", NO_RESIZE_VALUE);
            this.setFocusComponent(ContractComboEditor.getFocusTarget(panel));
            container.setToolbar(panel);
        }
        // A panel that isn't a GreeksBoxProvider has no greeks box, so it goes in as content
        // without one.
        if (flowFlag != 0 && !(this.scenarioPanel instanceof GreeksBoxProvider)) {
            container.setContent(this.scenarioPanel);
            return;
        }
        // The greeks box joins the toolbar only for details types other than PORTFOLIO; the panel
        // becomes the content in both cases.
        if (this.getScenarioModel().getSettings().getDetailsType() != PerformanceDetailsType.PORTFOLIO) {
            container.addToolbarComponent(((GreeksBoxProvider)((Object)this.scenarioPanel)).getGreeksBox());
        }
        container.setContent(this.scenarioPanel);
    }

    @Override
    public void destroy() {
        int flowFlag = PerformanceScenarioTraderConfig.getFlowFlag();
        // The isDestroyed guard keeps a repeated destroy from removing the listeners twice;
        // super.destroy runs in every case.
        if (flowFlag != 0 && !this.isDestroyed()) {
            GroupManager.getInstance().removeGroupListener(this);
            ((SelectionAware)this.getScenarioModel()).getSelectionProvider().removeSelectionListener(GroupManager.getInstance());
            this.getDesktopRegistry().getTraderConfig().removeFontChangeListener(this.getConfigKey(), this.fontChangeListener);
        }
        super.destroy();
    }

    public void applyFont2(Font font) {
        // Only the view's table takes the font; the scenario panel handles fonts on its own.
        this.view.setTableFont(font);
    }
}
