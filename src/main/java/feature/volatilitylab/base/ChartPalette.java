package feature.volatilitylab.base;

import java.awt.Color;

/**
 * The colors volatility charts give their series, in the order series take them. Well apart in
 * hue first, then lighter and darker variants.
 */
public final class ChartPalette {

    private static final Color[] COLORS = {
        new Color(0x1f77b4), new Color(0xff7f0e), new Color(0x2ca02c), new Color(0xd62728),
        new Color(0x9467bd), new Color(0x8c564b), new Color(0xe377c2), new Color(0x7f7f7f),
        new Color(0xbcbd22), new Color(0x17becf), new Color(0xaec7e8), new Color(0xffbb78),
        new Color(0x98df8a), new Color(0xff9896), new Color(0xc5b0d5), new Color(0xc49c94),
        new Color(0xf7b6d2), new Color(0xc7c7c7), new Color(0xdbdb8d), new Color(0x9edae5)
    };

    private ChartPalette() {
    }

    /** A copy of the palette; callers may change it. */
    public static Color[] colors() {
        return COLORS.clone();
    }
}
