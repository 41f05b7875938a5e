package solleza.update;

/**
 * Told when the indicator of an updater was recalculated for an update: passes the update on to
 * the updater's observers and redraws the chart.
 */
class JournalEditorListener implements Runnable
{
    private final IndicatorUpdater updater;
    private final int index;
    private final GraphUpdate update;

    JournalEditorListener(IndicatorUpdater updater, int index, GraphUpdate update)
    {
        this.updater = updater;
        this.index = index;
        this.update = update;
    }

    @Override
    public void run()
    {
        updater.notifyUpdate(update);
        updater.getRecipient().refreshView();
    }

    @Override
    public String toString()
    {
        return "recalculated[" + index + "] " + update;
    }
}
