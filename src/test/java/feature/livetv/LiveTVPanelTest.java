package feature.livetv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.font.FontType;
import trader.common.tag.Tags;

/** A live TV tab's panel: the notice while the channel is unavailable, its corner icon, and the player it hosts. */
class LiveTVPanelTest {

    /** A player that keeps whether it is shown and whether it was released. */
    private static final class Player implements ILiveTVPlayer {
        final JPanel surface = new JPanel();
        final List<Boolean> shown = new ArrayList<>();
        boolean destroyed;

        @Override public JComponent asComponent() { return surface; }
        @Override public JComponent getPlayerPanel() { return surface; }
        @Override public JComponent getStateComponent() { return null; }
        @Override public JComponent getErrorComponent() { return null; }
        @Override public void setFontType(FontType fontType) { }
        @Override public void setObserving(boolean observing) { shown.add(observing); }
        @Override public void destroy() { destroyed = true; }
        @Override public boolean isDestroyed() { return destroyed; }
    }

    private static LiveTVPanel panel(boolean bookTv, boolean refreshable) {
        LiveTVContent content = new LiveTVContent("News", null);
        content.setBookTvMode(bookTv);
        content.setRefreshable(refreshable);
        return new LiveTVPanel(new ExpiryFilter("test-channel", content), null);
    }

    /** The icon in the view's top-right corner, or null. */
    private static JLabel corner(LiveTVPanel panel) {
        JComponent right = PlayerView.getRight(LiveTVPanel.getLayoutPanelOf(panel));
        return right == null ? null : (JLabel) right.getComponent(0);
    }

    private static void click(Component c) {
        MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
        for (MouseListener l : c.getMouseListeners()) {
            l.mouseClicked(e);
        }
    }

    @Test
    void unavailableChannelShowsTheNoticeInsteadOfIcons() throws Exception {
        LiveTVPanel[] panel = new LiveTVPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = panel(true, false));
        SwingUtilities.invokeAndWait(() -> {
            JComponent center = PlayerView.getCenter(LiveTVPanel.getLayoutPanelOf(panel[0]));
            assertEquals(Tags.NOT_AVAILABLE.getText(), ((JLabel) center).getText());
            assertNull(corner(panel[0]), "the notice suppresses the corner icon");
            panel[0].destroy();
        });
    }

    @Test
    void cornerIconFollowsTheContentMode() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            LiveTVPanel book = panel(true, true);
            LiveTVPanel.setContentOf(book, null);
            assertTrue(corner(book).getIcon() == trader.common.Icons.BOOK_TV.getIcon(), "book TV wins over refresh");
            click(corner(book));
            assertTrue(book.getPanelView().getActivation().isActive(), "the book TV icon activates the view");

            LiveTVPanel refresh = panel(false, true);
            LiveTVPanel.setContentOf(refresh, null);
            assertTrue(corner(refresh).getIcon() == trader.common.Icons.REFRESH.getIcon());

            LiveTVPanel plain = panel(false, false);
            LiveTVPanel.setContentOf(plain, null);
            assertNull(corner(plain));
            book.destroy();
            refresh.destroy();
            plain.destroy();
        });
    }

    @Test
    void playerFollowsTheViewUntilDestroyed() throws Exception {
        LiveTVPanel[] panel = new LiveTVPanel[1];
        Player player = new Player();
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = panel(false, false);
            LiveTVPanel.setPlayerOf(panel[0], player);
            // clicks anywhere in the application reach the panel; one on the video activates the view
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                    new MouseEvent(new JPanel(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                    new MouseEvent(player.surface, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        });
        SwingUtilities.invokeAndWait(() -> {
            ViewActivation activation = panel[0].getPanelView().getActivation();
            assertTrue(activation.isActive(), "a click on the video activates the view");
            assertEquals(List.of(true), player.shown);
            activation.setActive(false);
            assertEquals(List.of(true, false), player.shown);

            panel[0].destroy();
            assertTrue(player.destroyed);
            activation.setActive(true);
            assertEquals(List.of(true, false), player.shown, "a destroyed panel ignores its view");
        });
    }
}
