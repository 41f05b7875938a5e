package feature.performance;

import feature.font.FontType;

/**
 * What a performance window is filled from: the view whose portfolio the window shows, and the
 * font type its tables are drawn with.
 */
final class PortfolioContext {

    /** The view whose portfolio the window shows. */
    final InstrumentPerformanceView model;

    /** The font type of the window's tables. */
    final FontType options;

    PortfolioContext(InstrumentPerformanceView model, FontType options) {
        this.model = model;
        this.options = options;
    }
}
