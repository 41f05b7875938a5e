package veldaren;

import trader.common.Icons;

/**
 * Creates labels showing a caption with an icon after it.
 */
public final class IconLabels {

    private IconLabels() {
    }

    /** A label with the caption and the icon on its trailing side. */
    public static IconLabel create(String caption, Icons icon) {
        IconLabel label = IconLabel.createWithIcon(caption, icon);
        label.setHorizontalTextPosition(IconLabel.LEADING);
        return label;
    }
}
