package feature.bot.ui;

/**
 * A kind of content a bot display shows; the bot view factory makes the view of a content kind.
 */
public interface BotDisplayContent$ContentType {
}
