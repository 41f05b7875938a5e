package trader.action;

import java.util.List;

import javax.swing.Action;

/** A window or tab that offers a group of actions for its menus and toolbars. */
public interface ActionProvider
{
    /** The group of actions; by default the actions this provider lists. */
    default ActionGroup getActionGroup()
    {
        List<Action> actions = getProvidedActions();
        return new ActionGroup()
        {
            @Override
            public List<Action> getActions()
            {
                return actions;
            }
        };
    }

    /** The actions offered; none unless overridden. */
    default List<Action> getProvidedActions()
    {
        return java.util.Collections.emptyList();
    }
}
