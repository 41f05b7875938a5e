package pelbetec.selection;

/** An action offered for selections that match it. */
public interface SelectionAction
{
    boolean isEnabledFor( SelectionGroup group );

    boolean isVisibleFor( SelectionGroup group );
}
