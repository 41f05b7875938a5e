package feature.performance;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import belvalio.WindowConfiguration;
import belvalio.WindowGroup;

import feature.font.FontType;
import feature.performance.portfolio.PerformancePageFactory;

/**
 * The window layout a new performance desktop opens with: the performance window of the page,
 * sized for the font it is shown with.
 */
public final class PerformanceLayouts {
    /** The size of the performance window at the base font. */
    private static final int WIDTH = 900;
    private static final int HEIGHT = 600;
    private static final int BASE_FONT_SIZE = 12;

    private PerformanceLayouts() {
    }

    /** The configurations of the windows of the page, under the key, in the group. */
    public static List<WindowConfiguration> createConfigurations(String key, WindowGroup group, FontType fontType,
            PerformancePage page) {
        WindowConfiguration window = new WindowConfiguration(PerformancePageFactory.class.getSimpleName(), key);
        window.setTitle(page.getPortfolioModel().getPortfolio().getName());
        if (group != null) {
            window.setWindowGroupId(String.valueOf(group.getId()));
        }
        double scale = 1.0;
        if (fontType != null && fontType.getFont() != null) {
            scale = Math.max(1.0, fontType.getFont().getSize2D() / BASE_FONT_SIZE);
        }
        window.setBounds(new Rectangle(0, 0, (int) (WIDTH * scale), (int) (HEIGHT * scale)));
        List<WindowConfiguration> result = new ArrayList<>();
        result.add(window);
        return result;
    }
}
