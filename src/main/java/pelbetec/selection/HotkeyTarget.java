package pelbetec.selection;

/**
 * An action a hotkey can be bound to that decides for itself whether a selection suits it.
 */
public interface HotkeyTarget
{
    /** Whether the action takes the selection; by default any selection that is not empty. */
    default boolean acceptsSelection( SelectionGroup group )
    {
        return group != null && !group.isEmpty();
    }

    default boolean allowsSelection( SelectionGroup group )
    {
        return acceptsSelection( group );
    }

    default boolean isEnabledFor( SelectionGroup group )
    {
        return acceptsSelection( group );
    }

    default boolean isVisibleFor( SelectionGroup group )
    {
        return true;
    }
}
