package feature.search.recorder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import trader.common.tag.Tag;

/**
 * Helpers of the search recorder: it records the windows the user opens, so searching finds
 * their components, and finds components again by name or text.
 */
public final class RecorderUtil {
    /** Checked by the recorder tasks; null in normal running. */
    private static int[] ids;

    private static final AtomicBoolean recording = new AtomicBoolean();
    private static final Set<Window> recorded = Collections.newSetFromMap(new WeakHashMap<>());

    /** The application's recorder. */
    static final SearchRecorder RECORDER = new SearchRecorder() {
        @Override
        public boolean isRecording() {
            return recording.get();
        }
    };

    private RecorderUtil() {
    }

    public static int[] findIds() {
        return ids;
    }

    /** Starts recording: every window opened from now on, except transient ones, is recorded. */
    static void startRecording() {
        if (recording.compareAndSet(false, true)) {
            AWTEventListener listener = event -> {
                if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof Window) {
                    record((Window) event.getSource());
                }
            };
            Toolkit.getDefaultToolkit().addAWTEventListener(listener, java.awt.AWTEvent.WINDOW_EVENT_MASK);
        }
    }

    private static void record(Window window) {
        if (window instanceof SearchRecorder) {
            return;
        }
        synchronized (recorded) {
            recorded.add(window);
        }
    }

    /** The windows recorded so far that are still open. */
    public static Set<Window> getRecordedWindows() {
        synchronized (recorded) {
            return Collections.unmodifiableSet(new HashSet<>(recorded));
        }
    }

    /** The nearest ancestor of the component of the class, or null. */
    public static <T> T findAncestor(Class<T> type, Component component) {
        for (Component c = component; c != null; c = c.getParent()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
        }
        return null;
    }

    /**
     * The component at or below the root whose name, tag or text matches the given one, and that
     * lies inside the scope when one is given (a component). Null when there is none.
     */
    public static Component findComponent(Component root, String name, Object scope) {
        if (root == null || name == null) {
            return null;
        }
        Component start = scope instanceof Component && SwingUtilities.isDescendingFrom((Component) scope, root) ? (Component) scope : root;
        Component found = find(start, normalizeTag(name));
        if (found != null && scope instanceof Component && !SwingUtilities.isDescendingFrom(found, (Component) scope)) {
            return null;
        }
        return found;
    }

    /**
     * The component matching the name in the session's workspace: in its main window first, then in
     * the other showing windows of the application. Null when there is none.
     */
    public static Component findComponent(jclient.Workspace workspace, String name, Object scope) {
        if (workspace == null || name == null) {
            return null;
        }
        Window main = jclient.ClientContext.hasInstance() ? jclient.ClientContext.getMainWindow() : null;
        Component found = main != null ? findComponent(main, name, scope) : null;
        for (Window w : Window.getWindows()) {
            if (found != null) {
                break;
            }
            if (w != main && w.isShowing()) {
                found = findComponent(w, name, scope);
            }
        }
        return found;
    }

    private static Component find(Component c, String tag) {
        if (tag.equals(normalizeTag(c.getName())) || tag.equals(normalizeTag(tagOf(c))) || tag.equals(normalizeTag(textOf(c)))) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String tagOf(Component c) {
        if (c instanceof JComponent) {
            Object tag = ((JComponent) c).getClientProperty(Tag.TAG_PROPERTY);
            if (tag instanceof Tag) {
                return ((Tag) tag).getKey();
            }
        }
        return null;
    }

    private static String textOf(Component c) {
        if (c instanceof AbstractButton) {
            return ((AbstractButton) c).getText();
        }
        if (c instanceof JLabel) {
            return ((JLabel) c).getText();
        }
        return null;
    }

    /** The text without HTML markup, with runs of white space made single spaces. */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String plain = text.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replace("&amp;", "&");
        return plain.replaceAll("\\s+", " ").trim();
    }

    /** A key for the text: normalised, lower case, letters and digits only. Empty for none. */
    public static String normalizeTag(String text) {
        if (text == null) {
            return "";
        }
        return normalize(text).toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{Nd}]", "");
    }

    /** The bounds of a component on the screen; null when it is not one or not showing. */
    public static Rectangle getScreenBounds(Object source) {
        if (!(source instanceof Component) || !((Component) source).isShowing()) {
            return null;
        }
        Component c = (Component) source;
        Point p = c.getLocationOnScreen();
        return new Rectangle(p.x, p.y, c.getWidth(), c.getHeight());
    }

    /** Whether the element can be used now; results for unusable ones are shown greyed. */
    public static boolean isEmphasized(feature.search.ExcludeItem item) {
        return item != null && item.getComponent() != null && item.getComponent().isEnabled();
    }

    /** Whether the element is still on screen to be selected: its component was not disposed. */
    public static boolean isAvailable(feature.search.ExcludeItem item) {
        return item != null && item.getComponent() != null && item.getComponent().isDisplayable();
    }

    /** Whether the element has a help link to show beside its result. */
    public static boolean isSecondary(feature.search.ExcludeItem item) {
        return item != null && item.getDocumentation() != null;
    }

    /** The element's help link, or null. */
    public static String getDetail(feature.search.ExcludeItem item) {
        return item == null ? null : item.getDocumentation();
    }

    /**
     * Shows the text over the settings page: the page is opened in the settings dialog and the text
     * shown over that dialog (over the main window when the dialog is not there); the title is the
     * dialog's when none is given. onClose runs once the text is closed. Runs on the event thread.
     */
    public static void showMessage(feature.configure.ConfigurationPage page, String text, String title, Runnable onClose) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> showMessage(page, text, title, onClose));
            return;
        }
        Window owner = null;
        if (page != null) {
            page.show();
            owner = settingsWindow();
        }
        if (owner == null) {
            owner = jclient.ClientContext.mainFrame();
        }
        String caption = title != null ? title
                : ji18n.Language.get(feature.configure.plugins.generic.ConfigTreeNode.CONFIGURATION);
        javax.swing.JOptionPane.showMessageDialog(owner, text, caption, javax.swing.JOptionPane.INFORMATION_MESSAGE);
        if (onClose != null) {
            onClose.run();
        }
    }

    /** The window of the session's settings dialog; null while it is not made. */
    private static Window settingsWindow() {
        if (!jclient.ClientContext.hasInstance()) {
            return null;
        }
        feature.configure.SettingsDialog settings = jclient.ClientContext.getInstance().getSettingsDialog();
        Component panel = settings == null ? null : settings.getDialog();
        return panel == null ? null : SwingUtilities.getWindowAncestor(panel);
    }
}
