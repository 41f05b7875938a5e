package jfa.allocations.tool.win;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A new distribution chosen in the total allocation panel enables or disables its basis choice. */
class QuoteService implements ActionListener
{
    final FilteredAllocationPanel panel;
    final AllocationToolPanel owner;

    QuoteService(FilteredAllocationPanel panel, AllocationToolPanel owner)
    {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        FilteredAllocationPanel.onMethodChanged(panel);
    }
}
