package jfa.allocations.tool.win;

import javax.swing.SwingUtilities;

import belvalio.event.SettingsListener;

/** Passes a change of the account settings to the allocation table, on the event thread. */
class AccountSettingsListener implements SettingsListener
{
    final AllocationToolTable2 table;

    AccountSettingsListener(AllocationToolTable2 table)
    {
        this.table = table;
    }

    @Override
    public void onSettingsChanged()
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            table.onAccountSettingsChanged();
        }
        else
        {
            SwingUtilities.invokeLater(table::onAccountSettingsChanged);
        }
    }
}
