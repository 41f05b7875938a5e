/*
 * Builds a calendar tab whose kind depends on a feature setting: unified calendar content when
 * that calendar is enabled, street calendar content otherwise. Either way, only a single
 * Parameters child is applied. With none, the defaults stay; with more than one, an error is
 * logged and the defaults stay too.
 */
package feature.tabs;

import feature.calendars.StreetCalendarContent;
import feature.calendars.content.CalendarPeriod;
import feature.calendars.content.CalendarRegion;
import feature.calendars.content.CalendarType;
import feature.calendars.unified.UnifiedCalendarContent;
import feature.calendars.unified.UnifiedCalendarContent.UnifiedCalendarType;
import feature.calendars.unified.UnifiedCalendarContent.ViewMode;

import java.util.List;

import belvalio.AbstractContent;

import jutils.CalendarDate;

import mivalia.parser.DomNodeWrapper;

class StreetCalendarBuilder extends TabBuilder {

    @Override
    public TabContent<AbstractContent> createContent(DomNodeWrapper element, TabContext context) {
        AbstractContent tabValue = null;
        if (TabUtils.getSettings().getFeatureSettings().isUnifiedCalendarEnabled()) {
            tabValue = new UnifiedCalendarContent();
            List<DomNodeWrapper> elements = readParameters(element);
            if (elements.size() == 1) {
                DomNodeWrapper info = elements.get(0);
                UnifiedCalendarType type = UnifiedCalendarType.findCalendarType(info.getAttribute("type"));
                // An unrecognised type leaves the calendar type and compact view unset, but the
                // period and date below are still applied.
                if (type != UnifiedCalendarType.UNKNOW_EVENTS) {
                    ((UnifiedCalendarContent) tabValue).setCalendarType(type);
                    ((UnifiedCalendarContent) tabValue).setViewMode(ViewMode.COMPACT);
                } else {
                    TabUtils.getLogger().error("unknown events type detect");
                }
                // The date is derived from the period rather than stored, and the content is then
                // flagged as restored.
                CalendarPeriod period = CalendarPeriod.valueOf(info.getAttribute("period"));
                CalendarDate calendarDate = new CalendarDate(period.getDate());
                ((UnifiedCalendarContent) tabValue).setDate(calendarDate);
                ((UnifiedCalendarContent) tabValue).setRestored(true);
            } else if (!elements.isEmpty()) {
                TabUtils.getLogger().error("Ptabs: More than one street calendar parameter defined, street calendar parameter not set");
            }
        } else {
            tabValue = new StreetCalendarContent();
            List<DomNodeWrapper> elements = readParameters(element);
            if (elements.size() == 1) {
                DomNodeWrapper info = elements.get(0);
                // Type, period and region are each converted with valueOf on the raw attribute
                // text. Unlike the unified branch's findCalendarType lookup, there is no separate
                // check for unknown values.
                CalendarType type = CalendarType.valueOf(info.getAttribute("type"));
                ((StreetCalendarContent) tabValue).setType(type);
                CalendarPeriod period = CalendarPeriod.valueOf(info.getAttribute("period"));
                ((StreetCalendarContent) tabValue).setPeriod(period);
                CalendarRegion region = CalendarRegion.valueOf(info.getAttribute("region"));
                ((StreetCalendarContent) tabValue).setRegion(region);
            } else if (!elements.isEmpty()) {
                TabUtils.getLogger().error("Ptabs: More than one street calendar parameter defined, street calendar parameter not set");
            }
        }
        return TabUtils.toTabContent(tabValue);
    }

    private List<DomNodeWrapper> readParameters(DomNodeWrapper element) {
        return element.selectNodes("Parameters");
    }

}
