package trader.option.gui;

import trader.tab.Activatable;

/**
 * Told when the window of a chain table (or its sidecar) is activated: the table becomes the
 * active table of its model, so the model's other tables repaint from it. The next listener, if
 * any, is told as well.
 */
class ActiveListener implements Activatable
{
    final OptionChainTable table;
    private final Activatable m_next;

    ActiveListener(OptionChainTable table, Activatable next)
    {
        this.table = table;
        m_next = next;
    }

    @Override
    public void onActivate()
    {
        table.twinModel().setActiveTable(table);
        table.repaint();
        if (m_next != null)
        {
            m_next.onActivate();
        }
    }

    @Override
    public void onDeactivate()
    {
        table.repaint();
        if (m_next != null)
        {
            m_next.onDeactivate();
        }
    }
}
