package feature.calendars.unified.ui;

/**
 * Lays the calendar panel out again and repaints it after its view changed.
 */
class RefreshTask implements Runnable {
    final CalendarEventPanel panel;

    RefreshTask(CalendarEventPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.revalidate();
        panel.repaint();
    }
}
