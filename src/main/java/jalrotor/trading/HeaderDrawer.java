package jalrotor.trading;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.table.JTableHeader;

/** Paints a table header and tells the size it needs, for CustomHeaderRendererUI. */
interface HeaderDrawer {

    /** Paints every column header of the header that falls in the clip. */
    void paint(Graphics g, JTableHeader header);

    /** The size the header needs to show its columns. */
    Dimension getPreferredSize(JTableHeader header);
}
