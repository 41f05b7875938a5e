package feature.probabilitylab;

import java.awt.Color;

/** Colours of the probability distribution chart. */
public final class ProbabilityColors {

    /** The outline of the probability curve and the axis marks. */
    public static final Color ACCENT_COLOR = new Color(0x3D, 0x7E, 0xC9);

    /** The area under the probability curve. */
    public static final Color FILL_COLOR = new Color(0x3D, 0x7E, 0xC9, 0x40);

    /** The outline of a series the user reversed, such as the short side of a strategy. */
    public static final Color REVERSED_COLOR = new Color(0xD9, 0x53, 0x4F);

    private ProbabilityColors() {
    }
}
