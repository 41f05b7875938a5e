/*
 * Hotkey and menu action that adds a sub-chart for the selected contracts to the hotkey handler's
 * window. Everything is keyed by one tag: the action info, the descriptor, the constructor key and
 * the display text. Enablement requires the chart manager to be available and to accept the
 * contracts; visibility is left to GroupSelector.isSupported.
 */
package pelbetec;

import java.awt.Component;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ApplicationMode;
import jclient.ChartManager;
import jclient.ClientContext;

import trader.common.action.ActionInfo;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.action.ActionDescriptor;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import pelbetec.selection.GroupSelector;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionScope;
import pelbetec.selection.SelectionSensitive;

public class AddSubChartAction extends HotkeyAction implements SelectionSensitive {

    private static final long serialVersionUID = 1L;
    /**
     * Declared first because static fields are set up in the order they appear: INSTANCE's
     * constructor reads tag.getKey(), and it would hit a null tag if it were placed above this
     * line.
     */
    private static final Tag tag = Tags.ADD_SUB_CHART;
    public static final ActionInfo action = new ActionInfo(AddSubChartAction.class, tag);

    /** Shared instance, e.g. for menu items. */
    public static final AddSubChartAction INSTANCE = new AddSubChartAction();
    public static final ActionDescriptor ACTION = new ActionDescriptor(AddSubChartAction.class, tag);

    public AddSubChartAction() {
        super(tag.getKey(), ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) {
        HotkeyHandler2 hotkeyHandler = getHotkeyHandler(comp);

        // Without a hotkey handler, execute does nothing and reports nothing.
        if (hotkeyHandler != null) {
            // The raw default-scope selections are passed on as they are, with none of the
            // de-duplication or ordering that AddContractToChart applies.
            ChartManager.charts.addSubChart(hotkeyHandler.getWindow(), getSelections(SelectionScope.DEFAULT, comp));
        }
    }

    @Override
    public String getDisplayName() {
        return tag.getDisplayText();
    }

    @Override
    public boolean isEnabled(SelectionGroup group) {
        // The && means canAddSubChart is never asked while the chart manager is unavailable.
        return ChartManager.isAvailable() && ChartManager.charts.canAddSubChart(GroupSelector.toContracts(group.getSelections()));
    }

    @Override
    public boolean isVisible(SelectionGroup group) {
        return GroupSelector.isSupported(this, true, group);
    }

    @Override
    public SelectorKind getSelectorKind() {
        return SelectorCategory.ADD_SUB_CHART;
    }
}
