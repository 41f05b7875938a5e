package feature.bot;

/**
 * What a bot message is: information, an error, or a notice that the bot is busy.
 */
public enum BotMessage$Type {
    INFO,
    ERROR,
    BUSY
}
