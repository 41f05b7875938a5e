package feature.bot.ui;

/**
 * The engine that shows the bot's replies to the user.
 */
public interface IBotViewEngine {

    /** What the engine can show and the channel it answers through. */
    IBotViewEngineCapabilities getCapabilities();
}
