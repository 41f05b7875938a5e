package trader.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

/** Actions a window offers together, e.g. in one menu; running the group runs each enabled one. */
public interface ActionGroup
{
    /** The actions of the group, in menu order. */
    default List<Action> getActions()
    {
        return Collections.emptyList();
    }

    /** Runs every enabled action of the group, in order. */
    default void perform()
    {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getClass().getSimpleName());
        for (Action action : new ArrayList<>(getActions())) {
            if (action.isEnabled()) action.actionPerformed(event);
        }
    }
}
