/*
 * Keeps the details view in step with the details toggle. Unless details are locked, each state
 * change copies the toggle's selection into the details setting; the details are then shown or
 * hidden to match the toggle.
 */
package trader.common.quote;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener
    implements ChangeListener
{

    final QuotePanel panel;

    @Override
    public void stateChanged(ChangeEvent changeevent)
    {
        String as[] = QuotePanel.guard();
        boolean flag = QuotePanel.isDetailsLocked(panel);
        QuotePanel target;
        sync:
        {
            if (as == null)
            {
                if (!flag)
                {
                    flag = QuotePanel.getDetailsToggle(panel).isSelected();
                    if (as != null)
                        break sync;
                    // The setting is written and saved only when it differs from the toggle, so
                    // repeated events without a change trigger no further saves.
                    if (flag != QuotePanel.getDetailsSetting(panel).isOn())
                    {
                        QuotePanel.getDetailsSetting(panel).setOn(QuotePanel.getDetailsToggle(panel).isSelected());
                        QuotePanel.getDetailsSetting(panel).save();
                    }
                }
                target = panel;
                if (as != null)
                {
                    target.hideDetails();
                    return;
                }
                // Example: locked with the toggle selected, the setting is left untouched, flag is
                // read as true, and showDetails runs; with the toggle cleared, hideDetails runs
                // instead.
                flag = QuotePanel.getDetailsToggle(target).isSelected();
            }
        }
        if (flag)
        {
            panel.showDetails();
            if (as == null)
                return;
        }
        target = panel;
        target.hideDetails();
    }

    StateChangeListener(QuotePanel quotepanel)
    {
        panel = quotepanel;
    }
}
