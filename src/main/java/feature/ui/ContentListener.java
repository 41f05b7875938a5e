package feature.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A source of change notices for a content view: subscriptions register here and hear each
 * change while the source is active. DEFAULT is a source that is always active.
 */
public class ContentListener {

    public static final ContentListener DEFAULT = new ContentListener();

    private final List<Subscription2> subscriptions = new ArrayList<>();

    public void addListener(Subscription2 listener) {
        synchronized (subscriptions) {
            if (!subscriptions.contains(listener)) {
                subscriptions.add(listener);
            }
        }
    }

    public void removeListener(Subscription2 listener) {
        synchronized (subscriptions) {
            subscriptions.remove(listener);
        }
    }

    /** Whether changes are passed on now. */
    public boolean isActive() {
        return true;
    }

    /** Tells every subscription of a change, if the source is active. */
    public void fireChanged() {
        if (!isActive()) {
            return;
        }
        List<Subscription2> copy;
        synchronized (subscriptions) {
            copy = new ArrayList<>(subscriptions);
        }
        for (Subscription2 s : copy) {
            s.onChange();
        }
    }
}
