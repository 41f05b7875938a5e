/*
 * Blotter variant of a buttons panel that builds its border from the buttons for a tag and chooses
 * the blotter font depending on the owning factory's color schema.
 */
package feature.blotter;

import feature.font.FontType;

import veldaren.wintab.WintabColorSchemaStyle;

import trader.common.StyledBorder;
import trader.common.buttons.ButtonsPanel;
import trader.common.tag.Tag;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

/**
 * Extension of {@link ButtonsPanel} for the blotter, which uses the blotter font unless
 * the default color schema is active.
 */
class BlotterButtonsPanel
    extends ButtonsPanel {

    //-----------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------

	BlotterButtonsPanel(final FilterPanelFactory owner, final TraderConfig config, final ButtonsMgr buttonSettings) {
        super(config, buttonSettings);
        this.owner = owner;
    }

	@Override
	protected StyledBorder createBorder(Tag tag) {
		// The border is built from the buttons registered for the given tag, passed to
		// StyledBorder.create with the flags true and false.
		return StyledBorder.create(buttonsFor(tag), true, false);
	}

    @Override
    protected FontType getFontType() {
        final boolean simulated = BlotterManager.isSimulated();

        // Outside simulation, a non-default color schema on the owner's style selects the blotter
        // font; the default schema, or simulation, falls back to the inherited font type.
        if (!simulated && owner.getStyle().getColorSchemaStyle() != WintabColorSchemaStyle.DEFAULT) {
            return FontType.BLOTTER;
        }
        return super.getFontType();
    }

    /** Filter panel factory. */
    final FilterPanelFactory owner;
}
