/*
 * Builds the close and configure actions of one tab through their create methods with the facade's
 * hotkey manager. It keeps each action both in a field and in a map keyed by class. getAction
 * looks an action up by that class and returns null for any class not in the map.
 */
package veldaren.wintab;

import java.util.HashMap;
import java.util.Map;

import pelbetec.HotkeyMgr;

import trader.action.ActionBase;

public class WintabActions {

    public trader.action.ActionBase getConfigAction() {
        return configAction;
    }

    public trader.action.ActionBase getCloseAction() {
        return closeAction;
    }

    public WintabActions(PercentLookupImpl facade) {

        m_facade = facade;

        closeAction = WintabCloseAction.create(getHotkeyMgr(), getFacade());
        configAction = WintabConfigAction.create(getHotkeyMgr(), getFacade());

        // The keys are the inner action classes, while the values are the TicketActionAdapter
        // wrappers.
        actionsByType.put(WintabCloseAction.class, closeAction);
        actionsByType.put(WintabConfigAction.class, configAction);

    }

    public Object getAction(Class<?> actionType) {
        return actionsByType.get(actionType);
    }

    private PercentLookupImpl getFacade() {
        return m_facade;
    }

    private HotkeyMgr getHotkeyMgr() {
        return m_facade.getHotkeyMgr();
    }

    private final PercentLookupImpl m_facade;

    private final Map<Class<?>, ActionBase> actionsByType = new HashMap<>();

    private final ActionBase configAction;
    private final ActionBase closeAction;

}
