package trader.permticket.header;

/** Repaints the header's table and the panel around it. */
class RepaintTask implements Runnable {

    private final TicketHeaderPanel panel;

    RepaintTask(TicketHeaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.getTable().repaint();
        panel.repaint();
    }
}
