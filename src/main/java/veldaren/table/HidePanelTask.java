package veldaren.table;

import veldaren.TimedTask;

/**
 * A task which makes its ActionHandler hide the panel when it runs.
 */
class HidePanelTask extends TimedTask
{
    /**
     * The handler whose panel this task hides. It is fixed at construction.
     */
    final ActionHandler owner;

    HidePanelTask( ActionHandler actionHandler)
    {
        super();
        this.owner = actionHandler;
    }

    @Override
    public void run()
    {
        ActionHandler.hidePanel( owner);
    }
}
