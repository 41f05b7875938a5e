package feature.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The notices shown to the user above the views, highest priority first. A notice carries its
 * text and tags such as the action its link runs; listeners hear when one is added or removed.
 */
public class TagSelector {

    /** A notice: its text, priority, whether the user may close it, and its tags. */
    public static final class Notice {
        private final String text;
        private final int priority;
        private final boolean closable;
        private final Map<?, ?> tags;

        Notice(String text, int priority, boolean closable, Map<?, ?> tags) {
            this.text = text;
            this.priority = priority;
            this.closable = closable;
            this.tags = tags == null ? Collections.emptyMap() : Collections.unmodifiableMap(tags);
        }

        public String getText() {
            return text;
        }

        public int getPriority() {
            return priority;
        }

        public boolean isClosable() {
            return closable;
        }

        /** The value of the tag, e.g. the action of the notice's link; null when absent. */
        public Object getTag(Object key) {
            return tags.get(key);
        }
    }

    private final List<Notice> notices = new CopyOnWriteArrayList<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    /** Adds a notice; one with the same text is replaced. */
    public Notice addNotice(String text, int priority, boolean closable, Map<?, ?> tags) {
        Notice notice = new Notice(text, priority, closable, tags);
        synchronized (notices) {
            notices.removeIf(n -> n.getText().equals(text));
            int i = 0;
            while (i < notices.size() && notices.get(i).getPriority() >= priority) {
                i++;
            }
            notices.add(i, notice);
        }
        fireChanged();
        return notice;
    }

    public void removeNotice(Notice notice) {
        if (notices.remove(notice)) {
            fireChanged();
        }
    }

    /** The notices, highest priority first. */
    public List<Notice> getNotices() {
        return new ArrayList<>(notices);
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }
}
