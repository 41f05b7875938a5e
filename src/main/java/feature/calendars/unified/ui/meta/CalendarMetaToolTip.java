/*
 * Sets up tooltips for the calendar meta table: it shows an expanded ESG tooltip panel and closes
 * the instant tooltip instead of showing blank text.
 */
package feature.calendars.unified.ui.meta;

import feature.ui.InstantTooltipMouseHandler;
import feature.ui.ESGDisplayConfig;
import feature.ui.ESGTooltipModel;
import feature.ui.TooltipPolicy;
import feature.ui.TooltipPanel;

import javax.swing.JComponent;

import jutils.StringUtils;

class CalendarMetaToolTip extends ESGDisplayConfig {
    final CalendarMetaTable table;
    CalendarMetaToolTip(CalendarMetaTable table, JComponent target, TooltipPolicy tooltipOwner, JComponent... tooltipComponents) {
        super(target, tooltipOwner, tooltipComponents);
        this.table = table;
    }

    @Override
    protected TooltipPanel createContent(TooltipPolicy tooltipOwner) {
        TooltipPanel esgModel = new ESGTooltipModel(tooltipOwner);
        esgModel.setCollapsed(false);
        return esgModel;
    }

    @Override
    public void setTipText(String text) {
        // Null, empty or whitespace-only text dismisses the instant tooltip and is not passed to
        // the superclass.
        if (!StringUtils.isNotBlank(text)) {
            InstantTooltipMouseHandler.dismiss();
            return;
        }
        super.setTipText(text);
    }
}
