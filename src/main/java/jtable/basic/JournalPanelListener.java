package jtable.basic;

/**
 * A table whose column widths are kept in the settings of the window it is shown in, under the
 * table's name.
 */
public interface JournalPanelListener extends NamedColumnTable
{
}
