package pelbetec.selection;

/** Told when the selection of a provider changes. */
public interface SelectionListener
{
    void selectionChanged( SelectionGroup group );
}
