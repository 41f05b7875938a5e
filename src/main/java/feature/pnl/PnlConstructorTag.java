package feature.pnl;

/**
 * Marker type of the package-private constructor of {@link DailyPnlData}.
 */
class PnlConstructorTag { }
