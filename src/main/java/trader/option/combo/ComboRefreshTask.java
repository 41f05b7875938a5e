/*
 * Clears the loading and refreshing flags on the table panel reached through the parent task's
 * owner chain.
 */
package trader.option.combo;

class ComboRefreshTask implements Runnable {
    final ComboUpdateTask parent;

    ComboRefreshTask(ComboUpdateTask parent)
    {
        this.parent = parent;
    }

    @Override
    public void run()
    {
        OptionComboPanel.tablePanelOf(parent.owner.owner).setLoading(false);
        OptionComboPanel.tablePanelOf(parent.owner.owner).setRefreshing(false);
    }
}
