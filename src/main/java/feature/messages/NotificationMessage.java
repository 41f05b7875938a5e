package feature.messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;

import jclient.ClientContext;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * A notice window for a message: its title and HTML content, links in the content that run the
 * actions given for their href, and an OK button. A blocking notice is modal; a non-blocking one
 * lets the user go on working. Confirming remembers the answer on the message.
 */
public abstract class NotificationMessage {

    private static final Application APPLICATION = new Application();

    private final Window owner;
    private final Message2 message;
    private final Map<String, ActionListener> linkActions = new LinkedHashMap<>();
    private String content;
    private boolean answer;
    private JDialog window;

    protected NotificationMessage(Window owner, Message2 message, boolean defaultAnswer) {
        this.owner = owner;
        this.message = message;
        this.answer = defaultAnswer;
    }

    /** The tag of the window title. */
    protected abstract Tag getTitleTag();

    /** The tag of the text shown while no content was set. */
    protected abstract Tag getMessageTag();

    /** Whether the notice blocks its owner while shown (modal); true unless a subclass says otherwise. */
    protected boolean isBlocking() {
        return true;
    }

    /** The HTML the notice shows. */
    protected void setContent(String html) {
        this.content = html;
    }

    /** The actions run when a link of the content is clicked, by the link's href. */
    protected void setActions(Map<String, ? extends ActionListener> actions) {
        linkActions.clear();
        if (actions != null) {
            linkActions.putAll(actions);
        }
    }

    /** The message the notice shows. */
    protected Message2 getMessage() {
        return message;
    }

    /** The answer of the notice: the default answer until the user confirmed. */
    public boolean getAnswer() {
        return answer;
    }

    /** Shows the notice over its owner, on the event thread; a notice already shown is brought to the front. */
    public void display() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::display);
            return;
        }
        if (window != null && window.isDisplayable()) {
            window.toFront();
            return;
        }
        window = createWindow();
        message.setDisplayed(true);
        window.setVisible(true);
    }

    /** Closes the notice; nothing happens when it is not shown. */
    public void close() {
        JDialog w = window;
        window = null;
        if (w != null) {
            w.dispose();
            message.onClosed();
        }
    }

    /** The user confirmed: the answer is remembered on the message; true when the confirmation is taken. */
    protected boolean handleConfirm() {
        answer = true;
        message.setDecision(0);
        return true;
    }

    /** Whether a taken confirmation closes the notice. */
    protected boolean closesOnConfirm() {
        return true;
    }

    private void confirm() {
        if (handleConfirm() && closesOnConfirm()) {
            close();
        }
    }

    private JDialog createWindow() {
        JDialog dialog = new JDialog(owner, getTitleTag().getText());
        dialog.setModal(isBlocking());
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                close();
            }
        });
        JEditorPane text = new JEditorPane("text/html", content != null ? content : getMessageTag().getText());
        text.setEditable(false);
        text.setOpaque(false);
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        text.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                ActionListener action = linkActions.get(e.getDescription());
                if (action != null) {
                    action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getDescription()));
                }
            }
        });
        JButton ok = new JButton(Tags.OK.getText());
        ok.addActionListener(e -> confirm());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        JPanel body = new JPanel(new BorderLayout());
        body.add(new JScrollPane(text), BorderLayout.CENTER);
        body.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(body);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        message.apply(dialog);
        return dialog;
    }

    /** The application the notices are shown in. */
    protected static Application getApplication() {
        return APPLICATION;
    }

    /** The parts of the application a notice consults: its main window, the account and the user's settings. */
    public static final class Application {

        Application() {
        }

        /** The main window of the session; null before it is made. */
        public Window getMainWindow() {
            return ClientContext.mainFrame();
        }

        /** How the session's accounts are set up. */
        public AccountConfig getAccountConfig() {
            return new AccountConfig();
        }

        /** The user's settings. */
        public UserSettings getUserSettings() {
            return new UserSettings();
        }
    }

    /** How the session's accounts are set up. */
    public static final class AccountConfig {

        AccountConfig() {
        }

        /** Whether orders must name an account. */
        public boolean isAccountRequired() {
            return ClientContext.hasInstance() && ClientContext.getInstance().isAccountRequired();
        }
    }

    /** The user's settings as the notices read them. */
    public static final class UserSettings {

        UserSettings() {
        }

        public OrderPreferences getOrderPreferences() {
            return new OrderPreferences();
        }
    }

    /** The user's order preferences. */
    public static final class OrderPreferences {

        OrderPreferences() {
        }

        /** Whether the checks of the order presets are turned off for the session. */
        public boolean isSuppressed() {
            return ClientContext.hasInstance() && ClientContext.getInstance().isPresetCheckSuppressed();
        }
    }
}
