package feature.buttons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ApplicationMode;

import pelbetec.HotkeyAction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * What the button panels share: the log they write to, the action of an empty grid cell, and, per
 * panel, the notes on why its buttons are disabled, which are logged when a disabled button is
 * used.
 */
public class ButtonConstants {
    private static final Logger LOG = LogManager.getLogger("ButtonsWindow");

    /** The action of a grid cell that holds no button yet. */
    public static final HotkeyAction PLACEHOLDER = new PlaceholderAction();

    private final List<String> messages = new CopyOnWriteArrayList<>();

    /** Notes why the panel's buttons are disabled, e.g. that no account is selected. */
    public void addMessage(String message) {
        messages.add(message);
    }

    public void clearMessages() {
        messages.clear();
    }

    static Logger getLogger() {
        return LOG;
    }

    /** A copy of the panel's notes, in the order they were added. */
    static List<String> getMessages(ButtonConstants owner) {
        return Collections.unmodifiableList(new ArrayList<>(owner.messages));
    }

    private static final class PlaceholderAction extends HotkeyAction {
        private static final long serialVersionUID = 1L;

        PlaceholderAction() {
            super("ButtonPlaceholder", ApplicationMode.FINANCIAL_DATA);
        }

        @Override
        public String getTitle() {
            return "";
        }
    }
}
