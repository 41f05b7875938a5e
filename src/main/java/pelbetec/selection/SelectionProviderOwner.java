package pelbetec.selection;

/** A component that offers the provider of its selections. */
public interface SelectionProviderOwner
{
    SelectionProvider getSelectionProvider();
}
