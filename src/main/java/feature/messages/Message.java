package feature.messages;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Map;

import jclient.AppContext;
import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
 * A message shown in its own window rather than a plain dialog: the window can hold HTML whose
 * links run the actions the message sets, stay up until closed (sticky) and refuse to close.
 */
public class Message extends Message2 {

    private Map<String, ActionListener> actions = Collections.emptyMap();

    public Message(int id, int kind, Tag template, ApplicationMode mode) {
        super(id, kind, template, mode);
    }

    /** Actions run by the links of the text, by href. */
    public void setActions(Map<String, ActionListener> actions) {
        this.actions = actions != null ? actions : Collections.emptyMap();
    }

    public Map<String, ActionListener> getActions() {
        return actions;
    }

    public boolean isHtml() {
        return false;
    }

    public boolean isClosable() {
        return true;
    }

    /** A sticky message's window stays until the user closes it. */
    public boolean isSticky() {
        return false;
    }

    /** Whether the message is to be shown now. */
    public boolean isShowable() {
        return shouldShow(false);
    }

    /** The group the message belongs to: its kind's name. */
    public String getCategory() {
        return getKind() == QUESTION ? "question" : getKind() == WARNING ? "warning" : "information";
    }

    /** The application the message windows act on. */
    protected static AppContext getApplication() {
        return AppContext.getInstance();
    }

    /** Builds the window for the message, with its text and link actions. */
    protected TransparentPanelFactory createWindow(Window parent, Message message, String key) {
        TransparentPanelFactory window = new TransparentPanelFactory(parent, message, key);
        String text = message.message();
        window.setText(isHtml() && text != null && !text.regionMatches(true, 0, "<html", 0, 5) ? "<html>" + text + "</html>" : text);
        window.setLinkActions(actions);
        window.setPinned(isSticky() || !isClosable());
        if (!isClosable()) {
            window.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        }
        return window;
    }
}
