/*
 * A desktop tile for the unified calendar. The content passed in serves as its settings and is
 * also the source of a UnifiedCalendarModel built once in the constructor. The tile content it
 * creates is a UnifiedCalendarTile2, which getCalendarView casts back and refreshes on selection.
 * Activation is passed to the model, and configure adds a settings control plus a FAQ or
 * cheat-sheet button.
 */
package feature.calendars.unified;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;
import feature.desktop.tiles.TileEditor;
import feature.font.FontType;

import javax.swing.JComponent;

import jfix.FaqIds;

import veldaren.plaf.ComboListener;

import trader.action.ActionBase;
import trader.common.Icons;
import trader.common.cheatsheet.CheatSheetButton;
import trader.common.faq.FaqButton;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.tab.ActivatableContainer;

public class UnifiedCalendarTile extends TileBase {
	private final UnifiedCalendarModel model;
	private TileEditor hotkeyHandler = new TileEditor(this, OrderKind.DEFAULT);

	private final ActionBase settingsAction = 
    	new TileSettingsAction(this, Tags.SETTINGS_ACTION, Icons.SETTINGS);

	@Override public FontType getFontType() {
		return FontType.UNIFIED_CALENDAR;
	}

	@Override public String getTitle() {
		return Tags.UNIFIED_CALENDAR_TITLE.text();
	}

    @Override
    /** The tile's settings, e.g. its view mode: its content keeps them. */
    public UnifiedCalendarContent getSettings() {
        return getContent();
    }

    /**
     * The base content must be a UnifiedCalendarContent or this cast throws; getSettings,
     * getCalendarContent and getSelectorContext all return this same object.
     */
    public UnifiedCalendarContent getContent() {
        return (UnifiedCalendarContent) super.getContent();
    }

	public UnifiedCalendarModel getModel() {
        return model;
    }

    public UnifiedCalendarContent getCalendarContent() {
        return getContent();
    }

    /** What the date mode buttons keep the picked mode with: the tile's content. */
    public UnifiedCalendarContent getSelectorContext() {
        return getContent();
    }

    public UnifiedCalendarTile2 getCalendarView() {
        return (UnifiedCalendarTile2) super.getTileContent();
    }

	@Override public HotkeyHandler2 getHotkeyHandler() {
		return hotkeyHandler;
	}

	public UnifiedCalendarTile(UnifiedCalendarContent content) {
        super(content);
        model = new UnifiedCalendarModel(content);
	}

	@Override protected TileContent createTileContent() {
	    return new UnifiedCalendarTile2(this);
	}

	@Override public void setActive(boolean active) {
	    super.setActive(active);
	    // The model follows the tile's active state after the base class has updated it.
	    model.setActive(active);

	}

    @Override
    public void configure(ActivatableContainer container) {
        super.configure(container);
        container.addComponent((JComponent) new ComboListener(settingsAction, Icons.SETTINGS));

        // The cheat-sheet button is installed only when no FAQ button was installed.
        if (FaqButton.installButton(container, FaqIds.UNIFIED_CALENDAR)) {
            return;
        }

        CheatSheetButton.install(container, "UNIFIED_CALENDARS");
    }

	@Override public void onSelected(boolean selected)
    {
        // The view is refreshed on both selection and deselection, since the flag is not checked.
        getCalendarView().refresh();
    }
}
