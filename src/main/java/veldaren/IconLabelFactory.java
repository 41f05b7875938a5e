package veldaren;

import trader.common.Icons;

/**
 * Creates icon labels whose tooltip explains the option next to them.
 */
public final class IconLabelFactory {

    private IconLabelFactory() {
    }

    public static IconLabel create(String tooltip, Icons icon) {
        return IconLabel.create(tooltip, icon);
    }
}
