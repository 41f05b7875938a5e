package trader.permticket.header;

/** Run by the timer of a delayed repaint: schedules the header's repaint on the event thread. */
class DelayedRepaintTask implements Runnable {

    private final TicketHeaderPanel panel;

    DelayedRepaintTask(TicketHeaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.scheduleRepaint();
    }
}
