package feature.bot.statemachine.commands.datamodels;

/**
 * One data request a bot command waits for (a quote, a scan, a history): whether it has been
 * answered, and releasing what it holds once the command no longer needs it.
 */
public interface RequestItem {

    /** Whether the request has been answered or has failed. */
    boolean isFinished();

    /** Cancels the request if still running and releases its subscriptions. */
    void destroy();
}
