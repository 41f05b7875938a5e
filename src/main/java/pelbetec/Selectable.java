package pelbetec;

/**
 * Something the user can make the current one, such as a page of a window.
 */
public interface Selectable
{
    /** Makes it the current one: shows it and gives it the selection. */
    void select();
}
