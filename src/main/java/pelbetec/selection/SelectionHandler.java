package pelbetec.selection;

/** An action that decides itself whether it applies to a selection. */
public interface SelectionHandler
{
    boolean isApplicable( SelectionGroup group );
}
