package feature.fyi;

import java.awt.GraphicsEnvironment;

import javax.naming.NameNotFoundException;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import feature.fyi.lib.model.ListenerHub;
import feature.fyi.lib.model.NotificationModel;
import feature.notification.NotificationManager;

import jclient.ClientContext;
import jclient.ServiceRegistry;

import jutils.Listener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Makes the FYI manager of a session: its tasks, the popup notifier it posts to (registered with
 * the session's services when none is yet), and the join to the item lists of the FYI views.
 */
public final class FyiSession {
   private static final Logger LOG = LogManager.getLogger(FyiSession.class);

   private FyiSession() {
   }

   /** The new FYI manager of the session; the FYI lists show its items from now on. */
   public static FyiManager create(ClientContext ctx) {
      ServiceRegistry beans = ctx.getBeanRegistry();
      try {
         beans.lookup(NotificationManager.BEAN_NAME);
      } catch (NameNotFoundException e) {
         beans.register(NotificationManager.BEAN_NAME, new NotificationManager());
      }
      // the session's notification model: FYI messages to and from the server connection
      if (!ctx.hasService(NotificationModel.class)) {
         ctx.register(NotificationModel.class, new ListenerHub<String>(new FyiTransport(ctx), null));
      }

      Scheduler<Void> dispatcher = new Scheduler<>();
      Scheduler<Void> refreshTask = new Scheduler<>();
      Scheduler<Void> changeTask = new Scheduler<>();
      Scheduler<String> messageTask = new Scheduler<>();
      messageTask.addListener(new Listener<String>() {
         @Override
         public void onStateChanged(String message) {
            showMessage(message);
         }
      });

      FyiManager manager = new FyiManager(dispatcher, refreshTask, changeTask, messageTask);
      FyiRepository repository = FyiRepository.getInstance();
      repository.attach(manager);
      // each task tells the lists that the items or their types changed
      Listener<Void> refresher = new Listener<Void>() {
         @Override
         public void onStateChanged(Void value) {
            repository.refresh();
         }
      };
      dispatcher.addListener(refresher);
      refreshTask.addListener(refresher);
      changeTask.addListener(refresher);
      return manager;
   }

   /** Shows a text of the FYI service to the user, over the main window. */
   private static void showMessage(String message) {
      if (message == null || message.isEmpty()) {
         return;
      }
      LOG.info("FYI message: {}", message);
      if (GraphicsEnvironment.isHeadless()) {
         return;
      }
      SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(
         ClientContext.hasInstance() ? ClientContext.mainWindow() : null, message));
   }
}
