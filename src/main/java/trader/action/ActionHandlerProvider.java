package trader.action;

/** A window that names the handler of its main action. */
public interface ActionHandlerProvider
{
    ActionHandler getActionHandler();
}
