package trader.action;

/** Work to run when an action fires, given as a group of its own. */
@FunctionalInterface
public interface ActionCallback extends ActionGroup
{
    @Override
    void perform();
}
