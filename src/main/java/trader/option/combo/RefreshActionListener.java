/*
 * On each action event, refreshes the owning panel's header and repaints its leg table only when
 * the panel has a performance state.
 */
package trader.option.combo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

    final OptionComboPanel parent;

    RefreshActionListener(OptionComboPanel parent)
    {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        OptionComboPanel.headerPanelOf(parent).refresh();

        if(OptionComboPanel.hasPerformanceState(parent))
            OptionComboPanel.legTableOf(parent).repaint();
    }

}
