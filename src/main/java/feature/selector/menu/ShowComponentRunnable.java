/*
 * Makes a component visible and then removes its switch_to_heavyweight client property, which
 * PopupListener and PopupShowRunnable check before doing their work.
 */
package feature.selector.menu;

import javax.swing.JComponent;

class ShowComponentRunnable implements Runnable
{
    ShowComponentRunnable(AbstractMenuLayout abstractmenulayout, JComponent jcomponent)
    {
        owner = abstractmenulayout;
        component = jcomponent;
    }

    public void run()
    {
        component.setVisible(true);
        component.putClientProperty("switch_to_heavyweight", null);
    }

    final JComponent component;
    final AbstractMenuLayout owner;
}
