package veldaren.table.sparse;

import javax.swing.ActionMap;
import javax.swing.JComponent;

/** Binds actions to a form, so the keys bound in the form reach them. */
public class ActionBinder {

    private final JComponent host;

    public ActionBinder(JComponent host) {
        this.host = host;
    }

    /** Puts each action of the map into the host's action map, under the same key. */
    public void registerActions(ActionMap actions) {
        if (actions == null || actions.keys() == null) {
            return;
        }
        ActionMap target = host.getActionMap();
        for (Object key : actions.keys()) {
            target.put(key, actions.get(key));
        }
    }
}
