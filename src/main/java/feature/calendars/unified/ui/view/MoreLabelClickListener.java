package feature.calendars.unified.ui.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the "more" label of an events panel.
 */
class MoreLabelClickListener extends MouseAdapter {
    final CalendarEventsPanel owner;

    MoreLabelClickListener(CalendarEventsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.onMoreClick();
    }
}
