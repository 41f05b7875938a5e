package veldaren.switchcomponent;

import feature.font.FontType;
import trader.common.tag.Tags;

/**
 * A switch whose selected items are the ones to leave out.
 */
public class ExcludeSwitchPanel extends SwitchPanel {

    /**
     * @param lineLayout true to line the buttons up in one row, false for the style's layout
     */
    public ExcludeSwitchPanel(boolean lineLayout) {
        super(new SwitchModel(), new SwitchStyle().fontType(FontType.MOSAIC_SCANNER), lineLayout);
        setToolTipText(Tags.EXCLUDE_HEADER.text());
    }
}
