package feature.innutshell;

import java.util.function.Predicate;

import feature.bot.webui.BotWebTile;

import jclient.Window2;

/**
 * Accepts a window that already shows the bot: one of its tabs is a bot tile.
 */
class BotWindowMatcher implements Predicate<Window2> {
    /** A bot window counts for every controller alike, so the controller is not kept. */
    BotWindowMatcher(BotSidecarController controller) {
    }

    @Override
    public boolean test(Window2 window) {
        if (window == null) {
            return false;
        }
        for (int i = 0; i < window.getTabCount(); i++) {
            if (window.getTab(i) instanceof BotWebTile) {
                return true;
            }
        }
        return false;
    }
}
