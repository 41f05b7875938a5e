package trader.order.entry;

import java.awt.Color;

import javax.swing.UIManager;

/** Presentation of order entry input that was refused, such as an edit of a locked field. */
public final class RejectReasons {

    /** UI defaults key of the highlight colour; the look and feel may set it. */
    public static final String HIGHLIGHT_COLOR_KEY = "OrderEntry.rejectHighlight";

    private static final Color DEFAULT_HIGHLIGHT = new Color(255, 204, 204);

    private RejectReasons() {
    }

    /** Background of a field whose input was refused. */
    public static Color getHighlightColor() {
        Color c = UIManager.getColor(HIGHLIGHT_COLOR_KEY);
        return c != null ? c : DEFAULT_HIGHLIGHT;
    }
}
