package veldaren;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Mouse handling of one segment of a segmented bar: the segment takes the hover color while the
 * mouse is over it, a click selects it and a double click activates it through the bar's
 * callbacks, which receive the segment's label.
 */
class ExpiryFilter extends MouseAdapter {

    private final BarSegment segment;
    private final SegmentedBarPanel owner;
    private final Color normalColor;
    private final Color hoverColor;

    ExpiryFilter(BarSegment segment, SegmentedBarPanel owner, Color normalColor, Color hoverColor) {
        this.segment = segment;
        this.owner = owner;
        this.normalColor = normalColor;
        this.hoverColor = hoverColor;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        segment.setForeground(hoverColor);
        segment.repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        segment.setForeground(normalColor);
        segment.repaint();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        Consumer<String> callback = e.getClickCount() > 1
                ? SegmentedBarPanel.getOnActivateOf(owner) : SegmentedBarPanel.getOnSelectOf(owner);
        if (callback != null) {
            callback.accept(BarSegment.getLabel(segment));
        }
    }
}
