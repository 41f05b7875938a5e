package feature.bot.ui;

/**
 * What a bot view engine can show; the channel it answers through decides how replies are shaped.
 */
public interface IBotViewEngineCapabilities {

    IBotViewEngineCapabilities$Channel getChannel();
}
