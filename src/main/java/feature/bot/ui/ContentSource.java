package feature.bot.ui;

/**
 * Content the bot can show for an entry of a content filter: its title and the text shown.
 */
public interface ContentSource {

    String getTitle();

    String getText();
}
