package pelbetec.selection;

/** Told when the selection of a chart or panel changes. */
public interface SelectionChangeHandler
{
    void selectionChanged( SelectionGroup group );
}
