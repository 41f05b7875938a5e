package trader.permticket.interactivebidask;

import java.awt.Point;

/**
 * A flow line arrow point that also knows its label: where the line starts below it, how tall the
 * label is, whether it shows, and where the painted line ended.
 */
public class ArrowPoint extends Point {
    private static final long serialVersionUID = 1L;

    private boolean visible = true;
    private int lineStart;
    private int labelHeight;
    private int lineEnd = -1;

    public ArrowPoint(int x, int y) {
        super(x, y);
    }

    public ArrowPoint(int x, int y, int lineStart, int labelHeight) {
        super(x, y);
        this.lineStart = lineStart;
        this.labelHeight = labelHeight;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Where the line starts, measured from the top before the label is added. */
    public int getLineStart() {
        return lineStart;
    }

    public void setLineStart(int lineStart) {
        this.lineStart = lineStart;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }

    /** The y where the painted line ended last; -1 before it was painted. */
    public int getLineEnd() {
        return lineEnd;
    }

    public void setLineEnd(int lineEnd) {
        this.lineEnd = lineEnd;
    }
}
