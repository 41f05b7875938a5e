package feature.quotedetails.graphical.ui.tile.field;

import java.awt.FlowLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JPanel;

/**
 * The strip above the quote tiles that holds the tile fields, left to right; also the time
 * formats the fields show the age of their data with.
 */
public class TileFieldContainer extends JPanel {
    private static final long serialVersionUID = 1L;

    /** Time of data under five seconds old, to the second. */
    public static final DateFormat FRESH_FORMAT = new SimpleDateFormat("HH:mm:ss");
    /** Time of older data, to the minute. */
    public static final DateFormat AGED_FORMAT = new SimpleDateFormat("HH:mm");

    public TileFieldContainer() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        setOpaque(false);
    }
}
