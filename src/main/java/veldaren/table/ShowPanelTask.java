package veldaren.table;

import veldaren.TimedTask;

/**
 * A task which makes its ActionHandler show the panel when it runs.
 */
class ShowPanelTask extends TimedTask
{
    /**
     * The handler whose panel this task shows. It is fixed at construction.
     */
    final ActionHandler owner;

    ShowPanelTask( ActionHandler actionHandler)
    {
        super();
        this.owner = actionHandler;
    }

    @Override
    public void run()
    {
        ActionHandler.showPanel( owner);
    }
}
