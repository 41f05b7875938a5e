/*
 * Checks the details content built from a PerformanceDetailsModel: its portfolio, its read-only,
 * editable and linked flags, its title, whether the indicator shows, and how getLayout caches. The
 * details type and the optional sidecar type given to the model decide each outcome. Each test
 * therefore builds a fresh model and content and reads the results straight back.
 */
package feature.performance.detailswindow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.performance.PerformanceDetailsModel;
import feature.performance.PerformanceDetailsType;
import feature.performance.PortfolioBridge;
import trader.common.tag.Tags;
import veldaren.sidecar.SidecarType;

/** The details tile of a performance window: read-only, linked to the portfolio, with the layout of its details type. */
class PortfolioDetailsContentTest {

    @Test
    void contractDetailsUseTheRegularLayoutOfThePortfolio() {
        PortfolioBridge portfolio = new PortfolioBridge();
        PortfolioDetailsContent content = new PortfolioDetailsContent(
                new PerformanceDetailsModel(PerformanceDetailsType.REGULAR, portfolio, null), null);
        // For the regular type with no sidecar, the content hands back the very portfolio given to
        // the model, and its layout is read-only, non-editable and linked, with the indicator
        // shown.
        assertSame(portfolio, content.getPortfolio());
        assertTrue(content.isReadOnlyLayout());
        assertFalse(content.isEditable());
        assertTrue(content.isLinked());
        assertTrue(content.isShowIndicator());
    }

    @Test
    void portfolioDetailsWithoutASidecarKeepAFreshDefaultLayout() {
        PortfolioDetailsContent plain = new PortfolioDetailsContent(
                new PerformanceDetailsModel(PerformanceDetailsType.PORTFOLIO, new PortfolioBridge(), null), null);
        assertEquals(Tags.PORTFOLIO_DETAILS_TITLE.getText(), plain.getTitle());
        // Two calls return the same instance even with a null config, so the default layout is
        // built once and kept.
        assertSame(plain.getLayout(null), plain.getLayout(null), "the cached layout, whatever the config");

        PortfolioDetailsContent profile = new PortfolioDetailsContent(new PerformanceDetailsModel(
                PerformanceDetailsType.PORTFOLIO, new PortfolioBridge(), SidecarType.PORTFOLIO_PERFORMANCE_PROFILE), null);
        // With the profile sidecar the indicator still shows, while a watchlist sidecar hides it
        // and gets a layout of its own instead of the cached default.
        assertTrue(profile.isShowIndicator());
        PortfolioDetailsContent watchlist = new PortfolioDetailsContent(new PerformanceDetailsModel(
                PerformanceDetailsType.PORTFOLIO, new PortfolioBridge(), SidecarType.WATCHLIST), null);
        assertFalse(watchlist.isShowIndicator());
        assertNotSame(plain.getLayout(null), watchlist.getLayout(null));
    }
}
