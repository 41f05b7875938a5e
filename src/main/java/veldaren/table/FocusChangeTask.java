package veldaren.table;

import javax.swing.JComponent;

import veldaren.TimedTask;

import trader.common.document.JtsTextField;

/**
 * A task run on a focus change of a registered component.
 * Depending on which component has the focus it makes the
 * ActionHandler show or hide its panel.
 */
class FocusChangeTask extends TimedTask
{
    final ActionHandler owner;

    FocusChangeTask( ActionHandler actionHandler)
    {
        super();
        this.owner = actionHandler;
    }

    @Override
    public void run()
    {
        int flag = ControlFlags.altMode();
        JComponent focusedComponent = ActionHandler.getFocusedComponent( owner);
        JtsTextField showField = ActionHandler.getShowField( owner);

        // With altMode zero, the panel always ends up shown. Focus on the show field hides it
        // first and then shows it again.
        if ( flag == 0)
        {
            if ( focusedComponent == showField)
            {
                ActionHandler.hidePanel( owner);
            }
            ActionHandler.showPanel( owner);
            return;
        }

        // Otherwise, focus on the show field shows the panel, focus on the hide field hides it,
        // and any other focus shows it.
        if ( focusedComponent == showField)
        {
            ActionHandler.showPanel( owner);
        }
        else
        {
            if ( ActionHandler.getFocusedComponent( owner) == ActionHandler.getHideField( owner))
            {
                ActionHandler.hidePanel( owner);
            }
            else
            {
                ActionHandler.showPanel( owner);
            }
        }
    }
}
