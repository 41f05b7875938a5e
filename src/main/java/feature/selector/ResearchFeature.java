package feature.selector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;

import trader.action.ActionBase;
import trader.action.WindowAction;
import trader.common.tag.Tags;

/**
 * The research feature of a session: the action that opens the research window registered in the
 * session's action registry, for the component the action was started from.
 */
public class ResearchFeature {

    /** The window type the research window is registered under. */
    public static final String WINDOW_TYPE = "Research";

    private final ClientContext session;
    private final ActionBase action;

    public ResearchFeature(ClientContext session) {
        this.session = session;
        this.action = ActionBase.of(Tags.RESEARCH, (ActionListener) this::open);
    }

    /** The action that opens the research window. */
    public ActionBase getAction() {
        return action;
    }

    private void open(ActionEvent e) {
        Object source = e == null ? null : e.getSource();
        WindowAction window = session.getActionRegistry().getWindowAction(WINDOW_TYPE, null, source,
                session.getApplicationMode());
        window.actionPerformed(new ActionEvent(source != null ? source : action, ActionEvent.ACTION_PERFORMED, WINDOW_TYPE));
    }
}
