/*
 * Window content holding two separate calendar contents, one for yesterday and one for today. Each
 * lifecycle call goes to both: the view is split between the primary and secondary halves of a
 * dual pane, and reset and validity cover both halves.
 */
package feature.calendars.unified;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import veldaren.wintab.grid.WintabViewMode;

import trader.tab.Tab;
import trader.tab.ActivatableContainer;

public class DoubleUnifiedCalendarContent extends AbstractContent {


    public UnifiedCalendarContent getYesterdayContent() {
        return m_yesterdayCalendarContent;
    }

    public UnifiedCalendarContent getTodayContent() {
        return m_todayCalendarContent;
    }

    @Override
    public void onWindowChanged(int id, ActivatableContainer container) {

    }

    private UnifiedCalendarContent m_yesterdayCalendarContent	= new UnifiedCalendarContent();
    private UnifiedCalendarContent m_todayCalendarContent = new UnifiedCalendarContent();

    @Override
    public void applyView(Tab view) {
        // The view must be a DualCalendarPane, and any other Tab fails the cast with
        // ClassCastException. Yesterday goes to the primary half and today to the secondary half.
        DualCalendarPane view2 = (DualCalendarPane) view;
        view2.setViewMode(WintabViewMode.COMPACT);
        getYesterdayContent().applyView(view2.getPrimary());
        getTodayContent().applyView(view2.getSecondary());
    }


    @Override
    public void reset() {
        m_yesterdayCalendarContent.reset();
        m_todayCalendarContent.reset();
    }


    @Override
    public boolean isValid() {
        boolean valid = m_yesterdayCalendarContent.isValid();
        // Valid only when both halves are valid; today is not checked once yesterday fails.
        valid = valid && m_todayCalendarContent.isValid();
        return valid;
    }


    @Override
    public ContentCopySettings getCopySettings()
    {
        return ContentCopySettings.of(this);
    }
}
