/*
 * Paints a table-cell panel in a fixed background colour and, when its renderer reports active,
 * lays the popup highlight colour over the whole panel. The background fill happens in paintBorder
 * and the highlight after the normal paint, so the background sits under the child components and
 * the highlight covers them.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import syvivio.OrderType;
import veldaren.FeatureComboPopup;

class ColoredBackgroundPanel
    extends JPanel
{
    final Color backgroundColor;

    /**
     * Cell value checked for OrderType before highlighting outside debug mode.
     */
    final Object value;

    final ComboItemRenderer host;

    ColoredBackgroundPanel( ComboItemRenderer renderer,
                            LayoutManager layout,
                            Color backgroundColor,
                            Object value)
    {
        super(layout);
        this.host = renderer;
        this.backgroundColor = backgroundColor;
        this.value = value;
    }

    @Override
    protected void paintBorder( Graphics graphics)
    {
        // Swing paints the border after the panel itself but before its children, so this fill
        // replaces the border and stays beneath the children.
        graphics.setColor(backgroundColor);

        graphics.fillRect(0,
                          0,
                          getWidth(),
                          getHeight());
    }

    @Override
    public void paint( Graphics graphics)
    {
        super.paint(graphics);

        if (Column.isDebugMode()
                  ? ComboItemRenderer.checkActive(host)
                  : !ComboItemRenderer.checkActive(host) ? false
                                : value instanceof OrderType)
        {
            // The previous colour is saved and restored so later painting with this Graphics is
            // unaffected.
            Color color = graphics.getColor();

            graphics.setColor(FeatureComboPopup.HIGHLIGHT_COLOR);

            graphics.fillRect(0,
                              0,
                              getWidth(),
                              getHeight());

            graphics.setColor(color);
        }
    }
}
