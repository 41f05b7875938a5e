package trader.common.factory;

/**
 * A managed window that shows a tool loaded on demand; its lifecycle calls are those of
 * ManagedWindow, which the window forwards to its own state.
 */
public interface OnDemandToolWindow extends ManagedWindow
{
}
