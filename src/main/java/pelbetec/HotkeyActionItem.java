package pelbetec;

/**
 * A choice of hotkey action for a button: shows the action's name and makes a new action of its
 * kind when picked.
 */
public class HotkeyActionItem
{
    private final HotkeyCreatorList.Creator creator;
    private final HotkeyAction sample;

    public HotkeyActionItem(HotkeyCreatorList.Creator creator)
    {
        this.creator = creator;
        this.sample = creator.createAction();
    }

    /** The kind of action the item makes. */
    public Class<? extends HotkeyAction> getActionClass()
    {
        return sample.getClass();
    }

    /** True when actions of the class are what this item makes. */
    public boolean matches(Class<?> actionClass)
    {
        return actionClass == sample.getClass();
    }

    /** A new action of the item's kind. */
    public HotkeyAction createAction()
    {
        return creator.createAction();
    }

    public String getDisplayName()
    {
        return sample.getDisplayName();
    }

    @Override
    public String toString()
    {
        return getDisplayName();
    }
}
