package trader.action;

/** Where actions take what they act on from: a panel, tab or manager that offers a selection. */
public interface ActionSource
{
    /** A source that offers nothing. */
    ActionSource DEFAULT = new ActionSource() { };

    /** Checks that an action may act on the source now; a source without conditions accepts every action. */
    default void validateAction() throws ActionException
    {
    }

    /** The source itself, for callers holding a wrapper of it. */
    default ActionSource getSelf()
    {
        return this;
    }
}
