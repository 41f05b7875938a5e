package trader.action;

/** Where actions take what they act on from: a panel, tab or manager that offers a selection. */
public interface ActionSource
{
    /** A source that offers nothing. */
    ActionSource DEFAULT = new ActionSource() { };

    /** The source itself, for callers holding a wrapper of it. */
    default ActionSource getSelf()
    {
        return this;
    }
}
