/*
 * A toolbar holding one button for each of the owner's seven actions, added in order from first to
 * seventh. The mosaic font is applied to the whole bar only while the modern look and feel is
 * active.
 */
package trader.configuration.data.button;

import feature.font.FontType;

import veldaren.ToolBarPanel;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import trader.common.ComponentUtils;

/**
 * A toolbar holding the owner's action buttons
 */
class ButtonOptionsBar extends ToolBarPanel {
    final eventDescriptionFieldKey parent;

    /**
     * Constructor.
     *
     * @param Owner the owner component
     */
    public ButtonOptionsBar(eventDescriptionFieldKey Owner) {
        super();
        parent = Owner;
        this.addItem(eventDescriptionFieldKey.getFirstAction(Owner).createButton());
        this.addItem(eventDescriptionFieldKey.getSecondAction(Owner).createButton());
        this.addItem(eventDescriptionFieldKey.getThirdAction(Owner).createButton());
        this.addItem(eventDescriptionFieldKey.getFourthAction(Owner).createButton());
        this.addItem(eventDescriptionFieldKey.getFifthAction(Owner).createButton());
        this.addItem(eventDescriptionFieldKey.getSixthAction(Owner).createButton());
        this.addItem(eventDescriptionFieldKey.getSeventhAction(Owner).createButton());

        // Other looks and feels keep the toolbar's default font.
        if (ModernLookAndFeel.isActive()) {
            ComponentUtils.applyFont(FontType.MOSAIC.font(), this);
        }
    }
}
