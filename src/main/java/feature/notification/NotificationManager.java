package feature.notification;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import jclient.ClientContext;

import veldaren.NotificationWindow;

import jutils.thread.ResultHandler;

/**
 * The session's popup notifications: a small window at the bottom right of the screen shows the
 * text of the newest post for a while; clicking it runs the post's action. The session keeps one,
 * registered under the name the posters look it up by.
 */
public class NotificationManager {

   /** The name the session's services keep the manager under. */
   public static final String BEAN_NAME = "JtsNotificationMgr";

   private static final int SHOW_MILLIS = 8000;
   private static final int WIDTH = 320;
   private static final int HEIGHT = 72;
   private static final int MARGIN = 12;

   private final Popup popup = new Popup();
   private NotificationWindow window;

   /**
    * Shows a notification: the text is asked of the source (which may answer later, on any thread);
    * clicking the popup runs the action.
    */
   public void post(final Consumer<ResultHandler> text, final Runnable action) {
      text.accept(result -> SwingUtilities.invokeLater(() -> this.popup.show(result, action)));
   }

   /**
    * Shows a notification built by the first runnable, on the event thread; the second (may be
    * null) runs right after it, e.g. to hook the click listeners of the window it shows in.
    */
   public void post(final Runnable show, final Runnable then) {
      Runnable task = () -> {
         if (show != null) {
            show.run();
         }
         if (then != null) {
            then.run();
         }
      };
      if (SwingUtilities.isEventDispatchThread()) {
         task.run();
      } else {
         SwingUtilities.invokeLater(task);
      }
   }

   /**
    * The window the posted notifications show in, over the session's main window; made on first
    * use. Null where no window can be shown (no display).
    */
   public synchronized NotificationWindow getWindow() {
      if (this.window == null && !GraphicsEnvironment.isHeadless()) {
         this.window = new NotificationWindow(ClientContext.mainWindow());
      }
      return this.window;
   }

   /** The popup the notifications are shown in. */
   public Popup getPopup() {
      return this.popup;
   }

   /** The popup window of the notifications and the action of the one it shows. */
   public static final class Popup {
      private final View view = new View();
      private JWindow window;
      private Runnable action;
      private final Timer hideTimer = new Timer(SHOW_MILLIS, e -> hide());

      Popup() {
         this.hideTimer.setRepeats(false);
         this.view.getComponent().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
               Runnable open = Popup.this.action;
               hide();
               if (open != null) {
                  open.run();
               }
            }
         });
      }

      /** The view the popup shows its text in. */
      public View getView() {
         return this.view;
      }

      /** Shows the text at the bottom right of the screen, replacing the one shown. */
      void show(String text, Runnable open) {
         this.action = open;
         this.view.setText(text);
         if (GraphicsEnvironment.isHeadless()) {
            return;
         }
         if (this.window == null) {
            this.window = new JWindow();
            this.window.setAlwaysOnTop(true);
            this.window.getContentPane().add(this.view.getComponent(), BorderLayout.CENTER);
         }
         Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
         this.window.setBounds(screen.x + screen.width - WIDTH - MARGIN, screen.y + screen.height - HEIGHT - MARGIN, WIDTH, HEIGHT);
         this.window.setVisible(true);
         this.hideTimer.restart();
      }

      /** Hides the popup; the shown action is dropped. */
      void hide() {
         this.hideTimer.stop();
         this.action = null;
         if (this.window != null) {
            this.window.setVisible(false);
         }
      }
   }

   /** The panel showing the text of a notification. */
   public static final class View {
      private final JLabel label = new JLabel();
      private final JPanel panel = new JPanel(new BorderLayout());

      View() {
         this.panel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(UIManager.getColor("controlShadow") != null ? UIManager.getColor("controlShadow") : java.awt.Color.GRAY),
            BorderFactory.createEmptyBorder(8, 10, 8, 10)));
         this.panel.add(this.label, BorderLayout.CENTER);
         this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }

      /** The component the notification is drawn in. */
      public Component getComponent() {
         return this.panel;
      }

      void setText(String text) {
         this.label.setText(text == null ? "" : "<html>" + escape(text) + "</html>");
      }

      private static String escape(String text) {
         return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
      }
   }
}
