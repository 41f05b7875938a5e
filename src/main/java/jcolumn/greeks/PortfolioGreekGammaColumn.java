package jcolumn.greeks;

/** Gamma of portfolio positions, computed per unit of the position. */
final class PortfolioGreekGammaColumn {

    private static final GreekScale UNIT = new GreekScale(1.0);

    private PortfolioGreekGammaColumn() {
    }

    /** The scale portfolio gamma is computed at: one unit. */
    static GreekScale owner() {
        return UNIT;
    }
}
