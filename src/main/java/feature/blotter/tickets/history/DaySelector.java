/*
 * A day-of-week picker for the ticket history tile, built on the shared day panel with one table
 * backed by DaySelectorModel. Its day count and font come from the owning details panel. Selecting
 * or flipping a day edits the owner's day set, and showing, hiding, resetting or flipping a day
 * calls refresh2, which passes a copy of that set to the owner's details listeners.
 */
package feature.blotter.tickets.history;

import feature.font.FontType;

import jalrotor.trades.CancelAction2;
import jalrotor.trades.TradeDayPanel;

import java.time.DayOfWeek;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import trader.common.tag.Tags;

class DaySelector extends TradeDayPanel<DayTable, DayTableModel>
{
    final TicketDetailsPanel owner;

    protected DaySelector(TicketDetailsPanel context)
    {
        super(Tags.HISTORY_DAYS);
        owner = context;
    }

    @Override
    protected DayTable createTable()
    {
        DayTable result = new DayTable(new DaySelectorModel(this));
        // The table redoes its layout whenever its model reports a change.
        result.getModel().addChangeListener(result :: updateLayout);
        return result;
    }

    @Override
    protected String getDayLabel(DayOfWeek day)
    {
        return CancelAction2.formatDay(day);
    }

    @Override
    protected final int getDayCount()
    {
        return DayTableModel.countDays(owner.getPageSettings().getHistoryDays());
    }

    @Override
    protected FontType getFontType()
    {
        return owner.getTableFontType();
    }

    @Override
    protected void onSelectionReset()
    {
        refresh2();
    }

    @Override
    protected Collection<DaySelector> getDayPanels()
    {
        // This panel is the only day panel it manages.
        return Collections.singleton(this);
    }

    @Override
    protected void onDayShown(DayOfWeek day)
    {
        refresh2();
    }

    @Override
    protected void onDayHidden(DayOfWeek day)
    {
        refresh2();
    }

    protected void refresh2()
    {
        String[] guard = TicketDetailsPanel.guard();

        // Listeners get a copy rather than the owner's live set; EnumSet.copyOf throws
        // IllegalArgumentException for an empty source that is not itself an EnumSet.
        Set<DayOfWeek> dofs = EnumSet.copyOf(TicketDetailsPanel.daysOf(owner));

        for (DetailsListener listener : TicketDetailsPanel.listenersOf(owner))
        {
            listener.onDaysChanged(dofs);
            if (guard != null)
                break;
        }
    }

    @Override
    protected void onDaySelected(DayOfWeek day, boolean flip, boolean ordinarySelection) {
        super.onDaySelected(day, flip, ordinarySelection);
        // Ordinary selections are left to the superclass; other selections write the day straight
        // into the owner's set without calling refresh2.
        if (ordinarySelection)
            return;
        if (flip)
            TicketDetailsPanel.daysOf(owner).add(day);
        else
            TicketDetailsPanel.daysOf(owner).remove(day);
    }

    @Override
    protected void onDayFlipped(DayOfWeek day, boolean flip) {
        String[] guard = TicketDetailsPanel.guard();

        TicketDetailsPanel.getLogger().trace("storage flip of day: {} to: {} ", day, flip);
        // Set.add and Set.remove return true only when the set changes, so flipping a day to the
        // state it already has triggers no refresh.
        if (flip ?
                TicketDetailsPanel.daysOf(owner).add(day) :
                TicketDetailsPanel.daysOf(owner).remove(day)) {
            refresh2();
            if (guard != null)
                return;
        }
    }
}
