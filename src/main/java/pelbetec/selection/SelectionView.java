package pelbetec.selection;

/** A view (table or panel) whose selection popup menus are built for. */
public interface SelectionView
{
}
