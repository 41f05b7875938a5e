package trader.option.gui;

import jclient.DataRow;
import jclient.EntitledItem;

/** Checks on the UI thread whether an option row whose access changed still needs its overline. */
class AccessLevelRunnable implements Runnable
{
    final OptionChainTable table;
    private final EntitledItem m_item;

    AccessLevelRunnable(OptionChainTable table, EntitledItem item)
    {
        this.table = table;
        m_item = item;
    }

    @Override
    public void run()
    {
        if (m_item instanceof DataRow)
        {
            table.processOverlineChange((DataRow) m_item);
        }
    }
}
