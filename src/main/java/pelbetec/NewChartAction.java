package pelbetec;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import jclient.ApplicationMode;
import jclient.ChartManager;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MarketplaceImporter;

import pelbetec.selection.GroupSelector;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionModes;
import pelbetec.selection.SelectionScope;

import belvalio.chart.ChartInstrument;
import belvalio.chart.ChartSetting;
import belvalio.chart.DefaultChartVisitor;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;

/**
 * Hotkey that opens a new chart window for each contract selected in the window.
 */
public class NewChartAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    /** Shared instance, e.g. for menu items. */
    public static final NewChartAction INSTANCE = new NewChartAction();
    public static final ActionDescriptor ACTION = new ActionDescriptor(NewChartAction.class, Tags.NEW_CHART);

    public NewChartAction() {
        super(Tags.NEW_CHART, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) {
        ChartSetting[] charts = getSelections(SelectionScope.DEFAULT, comp);
        Window target = getTargetWindow(SelectionContext.create(comp), comp);
        JFrame owner = target instanceof JFrame ? (JFrame) target : null;
        int group = groupOf(comp);
        for (Contract2 contract : ChartManager.contractsOf(charts)) {
            MarketplaceImporter.INSTANCE.openChart(owner, group, SelectionModes.DEFAULT, new ChartInstrument(contract));
        }
    }

    @Override
    public SelectorKind getSelectorKind() {
        return SelectorCategory.NEW_CHART;
    }

    @Override
    public boolean isEnabled(SelectionGroup group) {
        return super.isEnabled(group) && supportsChart(group);
    }

    /** Whether charts can be opened for the group: charting is available and a contract is selected. */
    public static boolean supportsChart(SelectionGroup group) {
        if (!ChartManager.isAvailable() || group == null) {
            return false;
        }
        List<Contract2> contracts = GroupSelector.toContracts(group.getSelections());
        for (Contract2 c : contracts) {
            if (!Contract2.isEmpty(c) && !Contract2.isUnsupported(c)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the non-empty settings to the set, so each chart is taken once. */
    public static void collectCharts(ChartSetting[] settings, Set<ChartSetting> charts) {
        if (settings == null) {
            return;
        }
        for (ChartSetting s : settings) {
            if (!DefaultChartVisitor.isNullOrEmpty(s)) {
                charts.add(s);
            }
        }
    }

    /** The link group number of the source's window; 0 when it is in none. */
    private static int groupOf(Component comp) {
        belvalio.WindowGroup group = GroupSelector.findWindowGroup(comp);
        return belvalio.WindowGroup.isValid(group) ? group.getId() : 0;
    }
}
