package veldaren.switchcomponent;

import feature.font.FontType;
import trader.common.tag.Tags;

/**
 * A switch whose selected items are the ones to include.
 */
public class IncludeSwitchPanel extends SwitchPanel {

    public IncludeSwitchPanel() {
        super(new SwitchModel(), new SwitchStyle().fontType(FontType.MOSAIC_SCANNER));
        setToolTipText(Tags.INCLUDE_HEADER.text());
    }
}
