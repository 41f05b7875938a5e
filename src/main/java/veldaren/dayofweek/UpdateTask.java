package veldaren.dayofweek;

/**
 * Copies the filter's day selection into the panel's check boxes; queued on the event thread
 * when the filter changes.
 */
class UpdateTask implements Runnable {

    private final PanelChangeListener owner;

    UpdateTask(PanelChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DayOfWeekPanel.updateSelectionOf(owner.panel);
    }
}
