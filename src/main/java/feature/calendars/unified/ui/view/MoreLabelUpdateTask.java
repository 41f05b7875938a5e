package feature.calendars.unified.ui.view;

/**
 * Shows the "more" label of an events panel while the pointer is in the panel and events are
 * still pending, and hides it otherwise.
 */
class MoreLabelUpdateTask implements Runnable {
    final CalendarEventsPanel owner;
    private final boolean hovered;

    MoreLabelUpdateTask(CalendarEventsPanel owner, boolean hovered) {
        this.owner = owner;
        this.hovered = hovered;
    }

    @Override
    public void run() {
        owner.setMoreVisible(hovered && owner.getPendingCount() > 0);
        owner.revalidate();
        owner.repaint();
    }
}
