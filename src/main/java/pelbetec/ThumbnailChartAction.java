/*
 * Opens a thumbnail chart for the current selection through ChartDispatcher. execute needs a
 * hotkey handler for the source, shows a "chart not available" message when neither chart check
 * passes, and then opens the chart in the window group of a context built from the source.
 * Availability delegates to NewChartAction's chart support test. Applicability delegates to
 * GroupSelector matching for this action.
 */
package pelbetec;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ChartDispatcher;
import jclient.ClientContext;

import ji18n.Language;

import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionGroup;

import jutils.StringUtils;

import trader.common.action.ActionDescriptor;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;

public class ThumbnailChartAction extends HotkeyAction implements HotkeyTarget {
    public static final ActionDescriptor  action = new ActionDescriptor( ThumbnailChartAction.class, Tags.THUMBNAIL_CHART );
    public static final String SHOW_THUMBNAIL_CHARTS = "Show_thumbnail_charts";
    
	private static final long serialVersionUID = 1L;
	public static final String THUMBNAIL_CHART_HOTKEY = "ThumbnailChart_HotKey";

    @Override
    public String getLabel() {
        // The label is the translated text of THUMBNAIL_CHART_HOTKEY, the same key passed to the
        // constructor.
        return Language.get(THUMBNAIL_CHART_HOTKEY);
    }

    
    @Override
    public SelectorKind getSelector() {
        return SelectorCategory.THUMBNAIL_CHART;
    }
    
    /** Shared instance, e.g. for menu items. */
    public static final ThumbnailChartAction INSTANCE = new ThumbnailChartAction();

    public ThumbnailChartAction() {
        super( Tags.THUMBNAIL_CHART.getKey(), THUMBNAIL_CHART_HOTKEY, ApplicationMode.FINANCIAL_DATA );
    }
    
    @Override
    @SuppressWarnings("all")
    public void execute(ClientContext ec, Component source) {
        HotkeyHandler2 handler;
        
        // With no handler the action returns silently, without the message given when a chart is
        // unavailable.
        if(null == (handler=getHandler(source))) {
            return;
        }
        
        SelectionGroup head = getSelectionGroup(source);
        
        // The message appears only when both checks fail, so either NewChartAction support or the
        // group's own chart flag is enough to open the chart.
        if(!isAvailable(head) && !head.isChartAvailable()) {
            StringUtils.showMessage(source, Tags.CHART_NOT_AVAILABLE.getText());
            return;
        }
        
        SelectionContext ctx = SelectionContext.create(source);
        // The window group id, the context and the target window all come from the context built
        // from the source.
        ChartDispatcher.INSTANCE.openChart(ctx.getWindowGroup().getId(), 17, ctx, getTargetWindow(ctx, source));
    }
    
    @Override
    public boolean isAvailable(SelectionGroup group) {
        return NewChartAction.supportsChart(group);
    }

    @Override
    public boolean isApplicable(SelectionGroup head) {
        return GroupSelector.matches(this, true, head);
    }
    
}
