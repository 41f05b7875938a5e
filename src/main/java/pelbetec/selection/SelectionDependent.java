package pelbetec.selection;

/** An action that is only enabled for some selections. */
public interface SelectionDependent
{
    boolean isEnabledFor( SelectionGroup group );
}
