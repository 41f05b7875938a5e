package feature.bot.statemachine;

/**
 * How a choice is presented: a primary button or a link that opens a URL.
 */
public enum BotInput$ActionClass {
    PRIMARY,
    URL
}
