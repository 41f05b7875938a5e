package feature.bot.statemachine.commands;

import feature.bot.statemachine.BotActivity;

import iserver.LicenseCheck;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import portfolio.PositionsWindow;

/**
 * The positions window a bot conversation opens while a position is being closed. It is kept
 * under the conversation's session id, so the conversation finds it again, until it is closed.
 */
public class BotPositionsWindow extends PositionsWindow {
    private static final long serialVersionUID = 1L;

    private final transient BotActivity activity;

    public BotPositionsWindow(Frame owner, Window relativeTo, BotActivity activity) {
        super(owner, relativeTo);
        this.activity = activity;
        final String id = activity.getInput().getSession().getId();
        LicenseCheck.getInstance().setWindow(id, this);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                LicenseCheck.getInstance().setWindow(id, null);
            }
        });
    }

    /** The conversation that opened the window. */
    public BotActivity getActivity() {
        return activity;
    }
}
