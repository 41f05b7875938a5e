package pelbetec.selection;

/** An action shown only for the selections it applies to. */
public interface SelectionFilteredAction
{
    boolean appliesTo( SelectionGroup group );
}
