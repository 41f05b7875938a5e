package feature.bot.statemachine;

/**
 * An input handed to a bot activity for processing, e.g. a picked {@link Choice}.
 */
public interface ExecutionRequest {
}
