package ia.altatec;

import java.awt.Color;
import java.io.Serializable;

/**
 * A color the user picks for the option model view, stored with the view's content.
 */
public class ColorSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    private int m_rgb;

    public ColorSetting(Color color) {
        setValue(color);
    }

    public Color getValue() {
        return new Color(m_rgb, true);
    }

    /** A null color keeps the current one. */
    public void setValue(Color color) {
        if (color != null) {
            m_rgb = color.getRGB();
        }
    }
}
