package feature.calendars.unified;

import java.awt.event.ActionEvent;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionBase;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.configuration.data.AbstractConfiguration;

/**
 * The settings button of a calendar tile: opens the settings window at its calendar page.
 */
final class TileSettingsAction extends ActionBase {
    private static final Logger LOG = LogManager.getLogger(TileSettingsAction.class);

    private final UnifiedCalendarTile tile;

    TileSettingsAction(UnifiedCalendarTile tile, Tag tag, Icons icon) {
        super(tag, icon);
        this.tile = tile;
    }

    @Override
    protected void perform(ActionEvent e) {
        LOG.debug("Opening the calendar settings of {}", tile.getTitle());
        // The settings window opens on the settings category, at its calendar page.
        AbstractConfiguration.getInstance().settingsNavigator()
                .open(ClientContext.mainWindow(), Tags.SETTINGS_CATEGORY.key(), Tags.CALENDAR_SETTINGS.text());
    }
}
