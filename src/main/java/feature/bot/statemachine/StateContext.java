package feature.bot.statemachine;

/**
 * What a bot handler builds its message from: the state of the conversation it answers in.
 */
public interface StateContext {
}
