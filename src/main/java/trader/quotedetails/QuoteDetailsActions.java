/*
 * Creates the close and configuration actions for one quote details owner, both registered with
 * the application's hotkey manager, and lets callers look them up by action class. The lookup map
 * is filled once in the constructor.
 */
package trader.quotedetails;

import java.util.HashMap;
import java.util.Map;

import jclient.ClientContext;

import pelbetec.HotkeyMgr;

import trader.action.ActionBase;

public class QuoteDetailsActions {

    public ActionBase getConfigAction() {
        return configAction;
    }

    public ActionBase getCloseAction() {
        return closeAction;
    }


    private final QuoteDetailsOwner facade;

    private final Map<Class<?>, ActionBase> actionsByClass = new HashMap<>();
    private final ActionBase configAction;
    private final ActionBase closeAction;

    private QuoteDetailsOwner getFacade() {
        return facade;
    }

    private HotkeyMgr getHotkeyMgr() {
        // Walks from the client context to the frame settings on every call; the constructor calls
        // it once per action.
        return ClientContext.getInstance().getApplication().getFrame().getSettings().getHotkeyMgr();
    }

    public QuoteDetailsActions(QuoteDetailsOwner facade) {
        this.facade = facade;
        closeAction  = QuoteDetailsCloseAction .createAction(getHotkeyMgr(), getFacade());
        configAction = QuoteDetailsConfigAction.createAction(getHotkeyMgr(), getFacade());
        actionsByClass.put(QuoteDetailsCloseAction .class, closeAction);
        actionsByClass.put(QuoteDetailsConfigAction.class, configAction);
    }

    /**
     * Lists only the configuration action class, while the lookup map also holds the close action.
     */
    public static Class<?>[] actionClasses = { QuoteDetailsConfigAction.class };

    /**
     * Return the action registered for the given action class, or null.
     */
    public Object getAction(Class<?> actionClass) {
        // Keys are the wrapped action classes, not the adapter type, so
        // QuoteDetailsCloseAction.class returns the close adapter; any other class gives null.
        return actionsByClass.get(actionClass);
    }
}
