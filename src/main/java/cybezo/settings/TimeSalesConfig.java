package cybezo.settings;

import java.awt.Color;
import java.io.Serializable;

/**
 * The settings of the time and sales views: the colours of trades at a higher, lower or unchanged
 * price. The one in use is set when a view loads its settings; before that there is none.
 */
public class TimeSalesConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private static volatile TimeSalesConfig current;

    private Color upColor = new Color(0, 160, 0);
    private Color downColor = new Color(200, 0, 0);
    private Color unchangedColor;

    /** The settings in use; null while no view has loaded any. */
    public static TimeSalesConfig current() {
        return current;
    }

    /** As current(). */
    public static TimeSalesConfig getInstance() {
        return current;
    }

    public static void setCurrent(TimeSalesConfig config) {
        current = config;
    }

    public Color getUpColor() {
        return upColor;
    }

    public void setUpColor(Color upColor) {
        this.upColor = upColor;
    }

    public Color getDownColor() {
        return downColor;
    }

    public void setDownColor(Color downColor) {
        this.downColor = downColor;
    }

    /** The colour of unchanged trades; null for the table's own. */
    public Color getUnchangedColor() {
        return unchangedColor;
    }

    public void setUnchangedColor(Color unchangedColor) {
        this.unchangedColor = unchangedColor;
    }
}
