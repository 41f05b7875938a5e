package feature.bot.webui;

import feature.bot.BotUtilities;

import trader.common.AppMode;

/** The application mode of the bot tiles; it is shown under the bot's name. */
class RendererShapeSelector extends AppMode {

    RendererShapeSelector() {
        super("BOT");
    }

    @Override
    public String getText() {
        return BotUtilities.getBotDisplayName();
    }
}
