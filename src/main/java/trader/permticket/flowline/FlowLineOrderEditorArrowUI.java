/*
 * A panel UI that, after normal panel painting, draws antialiased vertical arrow lines in the
 * flow-line arrow colour at the points an ArrowPointProvider gives for the component. The
 * constructor flag picks one of two modes. In the first, a shaft runs from the top edge down to
 * each point and ends in a downward arrowhead. In the second, a line runs from below each point's
 * label down to a fixed offset above the bottom edge, and that end is written back into each
 * ArrowPoint. Drawing happens only while the flow flag is clear, and the original colour is
 * restored afterwards.
 */
package trader.permticket.flowline;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JComponent;

import veldaren.plaf.JtsPanelUI;

import jutils.ColorPalette;

import trader.permticket.header.ArrowPointProvider;
import trader.permticket.interactivebidask.ArrowPoint;

import twslaunch.jutils.CollectionHelper;

public class FlowLineOrderEditorArrowUI
extends JtsPanelUI {
    private final ArrowPointProvider m_provider;
    private final boolean m_paintArrowAtTheEnd;

    public FlowLineOrderEditorArrowUI(ArrowPointProvider provider, boolean paintArrowAtTheEnd) {
        this.m_provider = provider;
        this.m_paintArrowAtTheEnd = paintArrowAtTheEnd;
    }

    @Override
    public void paint(Graphics graphics, JComponent jComponent) {
        boolean enabled = FlowLineOrderEntryPanel.isFlowFlagSet();
        super.paint(graphics, jComponent);
        List<Point> list = this.m_provider.getArrowPoints(jComponent);
        // With no points, the method returns before any Graphics state is changed.
        if (CollectionHelper.isEmpty(list)) return;
        Graphics2D graphics2D = (Graphics2D)graphics;
        Color color = graphics.getColor();
        // The current antialiasing hint is saved so it can be put back after drawing.
        Object antialiasHint = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(ColorPalette.FLOW_LINE_ARROW);
        int height = jComponent.getHeight();
        drawing: {
            if (this.m_paintArrowAtTheEnd) {
                for (Point point : list) {
                    if (enabled) break drawing;
                    // arrow points are only drawn while visible
                    if (point instanceof ArrowPoint && !((ArrowPoint)point).isVisible()) continue;
                    // The shaft is two pixels wide, at columns x and x+1, centred on point.x.
                    int x = point.x - 1;
                    int y = point.y;
                    graphics.drawLine(x, 0, x, y - 1);
                    graphics.drawLine(x + 1, 0, x + 1, y - 1);
                    // The two diagonals and the four rows below build a filled head that widens
                    // upward. For point (50,30), x is 49: the tip spans columns 49 to 50 at row
                    // 30, and row 26 spans columns 45 to 54.
                    graphics.drawLine(x, y, x - 4, y - 4);
                    graphics.drawLine(x + 1, y, x + 5, y - 4);
                    graphics.drawLine(x - 1, y - 1, x + 2, y - 1);
                    graphics.drawLine(x - 2, y - 2, x + 3, y - 2);
                    graphics.drawLine(x - 3, y - 3, x + 4, y - 3);
                    graphics.drawLine(x - 4, y - 4, x + 5, y - 4);
                }
            } else {
                for (Point point : list) {
                    int x = point.x - 1;
                    // The line's lower end is the same for every point: height - 20 by default, or
                    // whatever a subclass returns.
                    int bottom = this.arrowYOffset(height);
                    if (enabled) break drawing;
                    int offset = 0;
                    if (point instanceof ArrowPoint) {
                        ArrowPoint arrowPoint = (ArrowPoint)point;
                        int lineStart = arrowPoint.getLineStart();
                        // The line end is recorded on the ArrowPoint before its visibility is
                        // checked, so hidden points still learn where their line would stop.
                        arrowPoint.setLineEnd(bottom);
                        offset = lineStart + arrowPoint.getLabelHeight();
                        if (!arrowPoint.isVisible()) continue;
                    }
                    // The line starts 15 pixels below the label's bottom (line start plus label
                    // height); for a plain Point the offset is 0. With height 100, line start 10
                    // and label height 12, the line covers rows 37 to 80.
                    int top = 15 + offset;
                    // A label reaching past the bottom end produces no line.
                    if (top <= bottom) {
                        graphics.drawLine(x, top, x, bottom);
                        graphics.drawLine(x + 1, top, x + 1, bottom);
                    }
                }
            }
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
        }
        graphics.setColor(color);
    }

    /**
     * Subclasses may override this to move the line end; the default sits 20 pixels above the
     * component's bottom edge.
     */
    protected int arrowYOffset(int height) {
        return height - 20;
    }
}
