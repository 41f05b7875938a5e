/*
 * Builds the dual yesterday and today earnings calendar window from saved workspace settings. It
 * reuses or creates the stored content under a key built from the content key, and it sets the
 * dates of both halves on every call. It then picks a panel: a single earnings calendar when the
 * calendar web app flag is on, otherwise the dual panel over the stored content.
 */
package feature.calendars.unified;

import feature.calendars.CalendarProviders;

import jclient.ClientContext;

import belvalio.IWintabConfigurationMap;

import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.grid.WintabGridContent;
import veldaren.wintab.grid.WintabViewMode;

import jutils.ArString;
import jutils.StringUtils;
import jutils.CalendarDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DoubleUnifiedCalendarFactory extends UnifiedCalendarFactory
{
	public static final String DOUBLE_UNIFIED_CALENDAR_NAME		= "DoubleUnifiedCalendar";
	public static final Logger logger							= LogManager.getLogger(DoubleUnifiedCalendarFactory.class);

	@Override
	public String getName()
	{
		return DOUBLE_UNIFIED_CALENDAR_NAME;
	}

	private static ClientContext getClient() {
		return ClientContext.getInstance();
	}

	@Override
	public veldaren.wintab.WintabWindow createWintabComponent(ArString layoutName, String contentKey, IWintabConfigurationMap workspace)
	{
		final String settingsKey = WintabGridContent.createKey(DOUBLE_UNIFIED_CALENDAR_NAME, contentKey);
		Object obj = workspace.get(settingsKey);
		DoubleUnifiedCalendarContent content = null;
		// A stored object of any other class is logged at debug level and replaced by new content.
		if (obj instanceof DoubleUnifiedCalendarContent) {
			content = (DoubleUnifiedCalendarContent)obj;
		} else if (obj != null) {
			logger.debug("Unexpected content class:"+obj);
		}
		if (content == null) {
			content = new DoubleUnifiedCalendarContent();
			// Only the key EarningsCalendar, matched ignoring case, sets both halves to compact
			// earnings; any other key keeps the defaults and only logs a warning.
			if (StringUtils.equalsIgnoreCase(contentKey, "EarningsCalendar")) {
				content.getTodayContent().setCalendarType(UnifiedCalendarContent.UnifiedCalendarType.EARNINGS) ;
				content.getTodayContent().setViewMode(UnifiedCalendarContent.ViewMode.COMPACT);
				content.getYesterdayContent().setCalendarType(UnifiedCalendarContent.UnifiedCalendarType.EARNINGS) ;
				content.getYesterdayContent().setViewMode(UnifiedCalendarContent.ViewMode.COMPACT);
			} else {
				logger.warn("cannot resolve unified calendar type for : "+contentKey);
			}
			// Saving the new content lets later calls with the same key reuse it.
			workspace.put(settingsKey, content);
		}

		// Dates are set even on reused content, so a restored window shows the current day and the
		// day before.
		CalendarDate currentDate = CalendarDate.today();
		CalendarDate yesterday = currentDate.addDays(-1, true);
		content.getTodayContent().setDate(currentDate);
		content.getYesterdayContent().setDate(yesterday);

		UnifiedCalendarPanel panel;
		if (getClient().getFeatureFlags().isCalendarWebappEnabled()) {
			// This branch shows a new earnings content, so the stored dual content is saved and
			// dated but not displayed.
			UnifiedCalendarContent single1 = new UnifiedCalendarContent();
			single1.setCalendarType(UnifiedCalendarContent.UnifiedCalendarType.EARNINGS);
			single1.setViewMode(UnifiedCalendarContent.ViewMode.COMPACT);
			panel = new UnifiedCalendarPanel(single1, WintabColorSchemaStyle.IBIS_BLACK, CalendarProviders.UNIFIED, true);
		} else {
			panel = new DoubleUnifiedCalendarPanel(content, WintabColorSchemaStyle.IBIS_BLACK);
		}
		panel.getTabComponent().setViewMode(WintabViewMode.COMPACT);
		return panel;
	}

}
