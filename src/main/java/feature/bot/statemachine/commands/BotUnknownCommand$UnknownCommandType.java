package feature.bot.statemachine.commands;

/**
 * Why the bot can't run a command: the NLP service named an intent the bot doesn't know, or the
 * client the request came from can't show the answer.
 */
public enum BotUnknownCommand$UnknownCommandType {
    UNKNOWN_INTENT,
    NOT_SUPPORTED_BY_CLIENT
}
