package feature.benchmarker;

import java.awt.Component;
import java.awt.event.ActionEvent;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

import trader.action.WindowAction;
import trader.common.action.ActionDescriptor;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Opens the benchmarker sidecar for the window the action runs in, comparing its positions with
 * a benchmark.
 */
public class ShowBenchmarkerSidecarAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    /** Window type the benchmarker sidecar is registered under. */
    public static final String WINDOW_TYPE = "Benchmarker_Sidecar";

    public static final Tag tag = Tags.BENCHMARK_CONTRIBUTION;

    public static final ActionDescriptor ACTION = new ActionDescriptor(ShowBenchmarkerSidecarAction.class, tag);

    /** The shared instance menus build their item from. */
    public static final ShowBenchmarkerSidecarAction INSTANCE = new ShowBenchmarkerSidecarAction();

    public ShowBenchmarkerSidecarAction() {
        super(tag, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) throws ActionException {
        ClientContext session = context != null ? context : ClientContext.getInstance();
        WindowAction action = session.getActionRegistry().getWindowAction(WINDOW_TYPE, "", null, session.getApplicationMode());
        if (action.isEnabled()) {
            action.actionPerformed(new ActionEvent(comp, ActionEvent.ACTION_PERFORMED, WINDOW_TYPE));
        }
    }
}
