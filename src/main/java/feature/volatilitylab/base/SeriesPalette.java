package feature.volatilitylab.base;

import java.awt.Color;

/**
 * Colors of the expiry series of a volatility chart, handed out in order; well apart from one
 * another on a dark or light chart.
 */
final class SeriesPalette {

    private static final Color[] COLORS = {
        new Color(0x1f77b4), new Color(0xff7f0e), new Color(0x2ca02c), new Color(0xd62728),
        new Color(0x9467bd), new Color(0x8c564b), new Color(0xe377c2), new Color(0x7f7f7f),
        new Color(0xbcbd22), new Color(0x17becf), new Color(0xaec7e8), new Color(0xffbb78),
        new Color(0x98df8a), new Color(0xff9896), new Color(0xc5b0d5), new Color(0xc49c94)
    };

    private SeriesPalette() {
    }

    /** The palette, a copy the caller may change. */
    static Color[] getColors() {
        return COLORS.clone();
    }
}
