/*
 * Layer UI over a chart tile's panel that forwards wheel scrolling to the layer's parent, swallows
 * popup and click events, and on a click tells the chart tile its instrument changed, passing the
 * tile's own contract.
 */
package feature.quotedetails.graphical.ui.tile;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JLayer;
import javax.swing.JPanel;
import javax.swing.plaf.LayerUI;

class TileMouseLayerUI extends LayerUI<JPanel>
{
    final ChartTile host;

    TileMouseLayerUI(ChartTile host)
    {
        this.host = host;
    }

    @Override
    protected void processMouseWheelEvent(MouseWheelEvent e, JLayer layer)
    {
        // Redispatching to the parent lets the enclosing container scroll even though the event
        // arrived at the layer.
        Container daddy = layer.getParent();
        daddy.dispatchEvent(e);
    }

    /**
     * Consumes popup and click events; a click notifies the host.
     */
    @Override
    protected void processMouseEvent(MouseEvent e, JLayer<? extends JPanel> l)
    {
        if (e.isPopupTrigger())
        {
            e.consume();
        }
        if (e.getClickCount() > 0)
        {
            e.consume();
        }
        // Only MOUSE_CLICKED notifies the host; press and release events carrying a click count
        // are consumed but send nothing, so one click yields one notification.
        if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() > 0)
        {
            ChartTile.onInstrumentChanged(host, host.getContract());
        }
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent e,
            JLayer<? extends JPanel> l)
    {
    }
}
