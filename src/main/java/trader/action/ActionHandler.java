package trader.action;

/** Runs the main action of a window, e.g. when its OK button or Enter is pressed. */
public interface ActionHandler
{
    /** Runs the action; throws when what it needs is missing. */
    default void handleAction() throws ActionException
    {
    }
}
