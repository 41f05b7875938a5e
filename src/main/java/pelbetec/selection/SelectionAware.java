package pelbetec.selection;

/** A component that supplies the selections hotkeys and menus act on. */
public interface SelectionAware
{
    SelectionProvider getSelectionProvider();
}
