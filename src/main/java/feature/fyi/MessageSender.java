package feature.fyi;

import java.util.function.Supplier;

import feature.fyi.lib.model.NotificationModel;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends the read state changes made in the FYI list: the item is updated at once and the
 * notification service of the session is told, which marks it on the server.
 */
final class MessageSender {
   private static final Logger LOG = LogManager.getLogger(MessageSender.class);

   private final Supplier<ClientContext> context;

   MessageSender(Supplier<ClientContext> context) {
      this.context = context;
   }

   void send(BaseParser change) {
      FyiItem item = change.getItem();
      if (item == null || item.isEmpty()) {
         return;
      }
      item.setRead(change.isRead());
      ClientContext ctx = this.context.get();
      if (ctx == null || !ctx.hasService(NotificationModel.class)) {
         LOG.warn("FYI read state not sent, no notification service: {}", change);
         return;
      }
      ctx.getService(NotificationModel.class).setFlag(item.getId(), change.isRead());
   }
}
