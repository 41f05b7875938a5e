package pelbetec.selection;

/** An action whose availability follows the selection. */
public interface SelectionSensitive
{
    boolean isEnabled( SelectionGroup group );

    boolean isVisible( SelectionGroup group );
}
