package veldaren.switchcomponent;

import trader.common.tag.Tags;

/**
 * A switch whose selected items are the ones to include.
 */
public class IncludeSwitchPanel extends SwitchPanel {

    public IncludeSwitchPanel() {
        super(new SwitchModel(), new SwitchStyle());
        setToolTipText(Tags.INCLUDE_HEADER.text());
    }
}
