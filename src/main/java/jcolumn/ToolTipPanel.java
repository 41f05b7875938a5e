/*
 * Panel whose tooltip text is built from the mouse event, its renderer and its visible area. In
 * release mode, when that text is empty, it falls back to the tooltip text set on the panel
 * through the standard Swing method.
 */
package jcolumn;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import jutils.StringUtils;

public class ToolTipPanel
    extends JPanel
{
    private final CellRenderer column;

    protected CellRenderer getColumn()
    {
        return column;
    }

    public ToolTipPanel( CellRenderer column)
    {
        this.column = column;
    }

    @Override
    public String getToolTipText( MouseEvent event)
    {
        TooltipBuilder builder = new TooltipBuilder(event,
                                                                       column,
                                                                       getVisibleRect());
        String text = builder.buildText();

        if (Column.isReleaseMode()
                  ? !StringUtils.isNotEmpty(text)
                  : false)
        {
            text = super.getToolTipText(event);
        }

        return text;
    }
}
