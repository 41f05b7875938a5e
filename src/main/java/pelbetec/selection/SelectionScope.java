package pelbetec.selection;

/** Which selections an action takes: the active ones, or all of the window's. */
public enum SelectionScope
{
    DEFAULT,
    ALL;
}
