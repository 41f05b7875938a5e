package feature.mainwin;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import jclient.ClientContext;

/**
 * The toggle for the main window option, as menus show it. Its active state follows the option;
 * update() brings the shown state in line before a menu is displayed.
 */
public final class MainWindowToggleAction extends AbstractAction {
    private static final MainWindowToggleAction INSTANCE = new MainWindowToggleAction();

    private volatile Boolean active;

    private MainWindowToggleAction() {
        super("Main Window");
    }

    public static MainWindowToggleAction getInstance() {
        return INSTANCE;
    }

    /** Same as getInstance. */
    public static MainWindowToggleAction instance() {
        return INSTANCE;
    }

    /** Whether the main window option is on; read from the session until first set. */
    public boolean isActive() {
        Boolean current = this.active;
        if (current == null) {
            ClientContext context = ClientContext.instance();
            return context != null && context.isMainWindowOption();
        }
        return current;
    }

    /** Records the option's new value and shows it. */
    public void setActive(boolean on) {
        this.active = on;
        update();
    }

    /** Shows the current state: selected when the option is on, enabled while a main window exists. */
    public void update() {
        putValue(Action.SELECTED_KEY, isActive());
        setEnabled(ClientContext.mainWindow() != null);
    }

    /** Turns the option over, stores it in the session and refreshes the main window. */
    @Override
    public void actionPerformed(ActionEvent e) {
        boolean on = !isActive();
        ClientContext context = ClientContext.instance();
        if (context != null) {
            context.setMainWindowOption(on);
        }
        setActive(on);
        MainWindowUpdater.getInstance().update();
    }
}
