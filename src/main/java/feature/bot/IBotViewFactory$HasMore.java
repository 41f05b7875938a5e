package feature.bot;

/**
 * Marks a bot message that is followed by more content, so the bot view factory makes its view
 * with the way to show the rest.
 */
public interface IBotViewFactory$HasMore {
}
