package norveza;

import jclient.Contract2;

/**
 * Loads a contract into a click trader window later, on the event thread, and shows the window
 * when asked to.
 */
class OpenBookTask implements Runnable
{
    private final ClickTraderWindow window;
    private final Contract2 contract;
    private final boolean show;

    OpenBookTask(ClickTraderWindow window, Contract2 contract, boolean show)
    {
        this.window = window;
        this.contract = contract;
        this.show = show;
    }

    @Override
    public void run()
    {
        ClickTraderWindow.updateAccount(window, contract, show);
    }
}
