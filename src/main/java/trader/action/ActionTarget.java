package trader.action;

/** What actions act on: a panel or manager that takes orders or selections from actions. */
public interface ActionTarget
{
    /** The target itself, for callers holding a wrapper of it. */
    default ActionTarget getActionTarget()
    {
        return this;
    }

    /** Checks the target's pending input and applies it before an action runs; a target without input has nothing to do. */
    default void checkAndApply() throws CheckFailedException
    {
    }
}
