package jcolumn;

/**
 * Options handed along with a layout when it is applied to a table or one of its rows; the layout
 * action keeps the last settings per layout and passes them on to each refresh.
 */
public class LayoutSettings {
}
