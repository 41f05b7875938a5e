package feature.messages;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/** The place the message views register with; a refresh tells each to reload its messages. */
public enum MessageCenter {
    INSTANCE;

    private final List<Runnable> views = new CopyOnWriteArrayList<>();

    public void addView(Runnable reload) {
        views.add(reload);
    }

    public void removeView(Runnable reload) {
        views.remove(reload);
    }

    private final List<String> messages = new CopyOnWriteArrayList<>();

    /** Posts the message (a text key) for the views and reloads them. */
    public void showMessage(String key) {
        messages.add(ji18n.Language.getString(key));
        refresh();
    }

    public List<String> getMessages() {
        return messages;
    }

    /** Reloads every registered view on the event thread. */
    public void refresh() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::refresh);
            return;
        }
        for (Runnable view : views) {
            view.run();
        }
    }
}
