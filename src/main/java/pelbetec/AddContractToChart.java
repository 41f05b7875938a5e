/*
 * Hotkey and menu action that adds the selected contracts to a chart in the hotkey handler's
 * window. execute collects the default-scope selections and merges them into distinct chart
 * settings. When more than one setting remains, they are put in the default order before
 * ChartManager adds them. Enablement requires the chart manager to be available and to accept the
 * selected contracts; visibility is left to GroupSelector.isSupported.
 */
package pelbetec;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ApplicationMode;
import jclient.ChartManager;
import jclient.ClientContext;

import ji18n.Language;

import pelbetec.selection.GroupSelector;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionScope;
import pelbetec.selection.SelectionSensitive;

import belvalio.chart.ChartSetting;
import belvalio.chart.ChartSettings;

import trader.common.action.ActionInfo;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.action.ActionDescriptor;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class AddContractToChart extends HotkeyAction implements SelectionSensitive {
    public static final ActionInfo action = new ActionInfo(AddContractToChart.class, Tags.ADD_CONTRACT_TO_CHART);
    private static final long serialVersionUID = 1L;
    public static final String HOTKEY_NAME = "Add_Financial_Instrument_To_Chart_HotKey";

    /** Shared instance, e.g. for menu items. */
    public static final AddContractToChart INSTANCE = new AddContractToChart();
    /**
     * Descriptor keyed by the same hotkey name that the constructor and getDisplayName use.
     */
    public static final ActionDescriptor ACTION = new ActionDescriptor(AddContractToChart.class, new Tag(HOTKEY_NAME));

    public AddContractToChart() {
        super(HOTKEY_NAME, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) {
        HotkeyHandler2 hotkeyHandler = getHotkeyHandler(comp);

        // Without a hotkey handler, execute does nothing and reports nothing.
        if (hotkeyHandler != null) {
            ChartSetting[] hotkeySelections = getSelections(SelectionScope.DEFAULT, comp);
            ChartSetting[] charts = mergeCharts(hotkeySelections);

            ChartManager.charts.addToChart(hotkeyHandler.getWindow(), charts);
        }
    }

    @Override
    public String getDisplayName() {
        return Language.getString(HOTKEY_NAME);
    }

    @Override
    public SelectorKind getSelectorKind() {
        return SelectorCategory.ADD_TO_CHART;
    }

    public static ChartSetting[] mergeCharts(ChartSetting[] hotkeySelections) {
        // The HashSet drops chart settings that are equal, and it loses the selection order, which
        // is why mergeCharts re-orders the result afterwards.
        Set<ChartSetting> charts = new HashSet<>();
        NewChartAction.collectCharts(hotkeySelections, charts);
        
        ChartSetting[] chartArray = charts.toArray(new ChartSetting[charts.size()]);
        
        // A single setting is returned unchanged. Zero settings, or two and more, go through
        // ChartSettings.arrange; for example, three selections of which two are equal leave two
        // settings, which are then arranged.
        return chartArray.length == 1 ? chartArray : ChartSettings.arrange(chartArray, ChartSettings.DEFAULT_ORDER);
    }

    @Override
    public boolean isEnabled(SelectionGroup group) {
        // The && means canAddToChart is never asked while the chart manager is unavailable.
        return ChartManager.isAvailable() && ChartManager.charts.canAddToChart(GroupSelector.toContracts(group.getSelections()));
    }

    @Override
    public boolean isVisible(SelectionGroup group) {
        return GroupSelector.isSupported(this, true, group);
    }
}
