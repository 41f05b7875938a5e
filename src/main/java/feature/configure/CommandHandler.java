package feature.configure;

/**
 * A settings node that carries out configuration commands: it names the task for a command and
 * runs it.
 */
public interface CommandHandler {

    /** The task that carries out the command; null when the node has none for it. */
    Runnable commandFor(ConfigurationCommand command);

    /** Carries out the command. */
    void execute(ConfigurationCommand command);
}
