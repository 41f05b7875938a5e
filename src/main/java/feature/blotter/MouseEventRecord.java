package feature.blotter;

import java.awt.event.MouseEvent;

/**
 * One mouse event a blotter table saw, kept to describe what the user did before a problem:
 * its id, position, button and click count, and the cell it hit when known.
 */
public class MouseEventRecord {
    private final int id;
    private final int x;
    private final int y;
    private final int button;
    private final int clickCount;
    private final long when;
    private final Object cell;

    public MouseEventRecord(MouseEvent ev, Object cell) {
        this.id = ev == null ? 0 : ev.getID();
        this.x = ev == null ? 0 : ev.getX();
        this.y = ev == null ? 0 : ev.getY();
        this.button = ev == null ? 0 : ev.getButton();
        this.clickCount = ev == null ? 0 : ev.getClickCount();
        this.when = ev == null ? System.currentTimeMillis() : ev.getWhen();
        this.cell = cell;
    }

    /** Writes the record to the text: " [id x,y button/clicks @when cell]". */
    public static void appendTo(MouseEventRecord record, StringBuilder out) {
        out.append(" [").append(record.id).append(' ').append(record.x).append(',').append(record.y)
            .append(' ').append(record.button).append('/').append(record.clickCount)
            .append(" @").append(record.when);
        if (record.cell != null) {
            out.append(' ').append(record.cell);
        }
        out.append(']');
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendTo(this, sb);
        return sb.toString();
    }
}
