package feature.bot.statemachine;

/**
 * What picking a choice does: move the activity to its next action, or update the current one.
 */
public enum BotInput$ActionInput$Type {
    NEXT_ACTION,
    UPDATE
}
