package feature.fyi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.fyi.lib.communication.MessageCallback;
import feature.fyi.lib.configuration.ConfigItem2;
import feature.fyi.lib.configuration.ConfigListener;
import feature.fyi.lib.configuration.ConfigObserver;
import feature.fyi.lib.model.DeliveryInfo;
import feature.fyi.lib.model.FYINotification;
import feature.fyi.lib.model.FyiModelListener;
import feature.fyi.lib.model.FyiRequest;
import feature.fyi.lib.model.IFYINotificationListener$CountUpdateType;
import feature.fyi.lib.model.IFYINotificationListener$NotficationTypeUpdate;
import feature.fyi.lib.model.NotificationListener;
import feature.fyi.lib.model.NotificationModel;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The FYI notification model: listens to the session's notification model (the message handler
 * of the server's notification messages, registered with the session as a NotificationModel
 * service) and turns what arrives into items, types and texts for the FYI manager. Items go to the
 * state, which hands them to the manager or holds them while monitoring is paused.
 */
final class FyiModel implements NotificationListener {
   private static final Logger LOG = LogManager.getLogger(FyiModel.class);

   private final FyiManager manager;
   private final Scheduler<Void> dispatcher;
   private final List<FyiModelListener> listeners = new CopyOnWriteArrayList<>();
   private final MessageCallback messages = new ServerMessages();
   private volatile ActiveFyiState state;
   private volatile NotificationModel source;
   private volatile boolean loaded;

   FyiModel(FyiManager manager, Scheduler<Void> dispatcher) {
      this.manager = manager;
      this.dispatcher = dispatcher;
   }

   /** The state the arriving items are handed to. */
   void setState(ActiveFyiState state) {
      this.state = state;
   }

   /** The subscription for the session's user and account, resuming after the newest item held. */
   FyiRequest buildRequest(ClientContext ctx) {
      List<FyiItem> held = this.manager.getItems();
      String marker = held.isEmpty() ? null : held.get(0).getId();
      return new FyiRequest(ctx.getUserName(), ctx.getCurrentAccountId(), marker, FyiRequest.DEFAULT_MASK_SIZE);
   }

   /** Whether the first notifications of the subscription arrived. */
   boolean isLoaded() {
      return this.loaded;
   }

   void addListener(FyiModelListener listener) {
      this.listeners.add(listener);
   }

   void removeListener(FyiModelListener listener) {
      this.listeners.remove(listener);
   }

   /**
    * Opens the subscription on the session's notification model and asks for the types and the
    * user's configuration of them.
    */
   synchronized void start(FyiRequest request) {
      if (this.source != null) {
         return;
      }
      NotificationModel model = ClientContext.getInstance().getService(NotificationModel.class);
      if (model == null) {
         LOG.info("no notification model in the session; FYI items arrive only from local callers");
         model = NotificationModel.NO_OP;
      }
      this.source = model;
      model.addListener(this);
      LOG.debug("starting FYI subscription {}", request);
      model.subscribe(request.toSubscription(), this.messages);
      model.requestTypeConfiguration(new TypeObserver());
      model.requestUserConfiguration(new UserConfiguration());
   }

   /** Stops listening to the session's notification model. */
   synchronized void stop() {
      NotificationModel model = this.source;
      this.source = null;
      this.loaded = false;
      if (model != null) {
         model.removeListener(this);
      }
   }

   /** Tells the server the item was read. */
   void markRead(String id) {
      NotificationModel model = this.source;
      if (model != null && id != null) {
         model.setFlagWithCallback(id, true, this.messages);
      }
   }

   /** Sends the list of type codes the user does not want, to the server. */
   void sendDelisted(List<String> delisted) {
      NotificationModel model = this.source;
      if (model != null) {
         model.setConfigurationList(delisted, new UserConfiguration());
      }
   }

   @Override
   public void onCountUpdated(IFYINotificationListener$CountUpdateType kind, IFYINotificationListener$NotficationTypeUpdate topic, int updated, int total) {
      if (kind == IFYINotificationListener$CountUpdateType.NOTIFICATION) {
         for (FyiModelListener listener : this.listeners) {
            listener.unreadCountChanged(total);
         }
      }
   }

   @Override
   public void onNotificationsAdded(IFYINotificationListener$NotficationTypeUpdate topic, List<FYINotification> additions) {
      List<FyiItem> items = new ArrayList<>();
      for (FYINotification notification : additions) {
         items.add(toItem(notification));
      }
      deliver(items);
      if (!this.loaded) {
         this.loaded = true;
         for (FyiModelListener listener : this.listeners) {
            listener.modelLoaded();
         }
      }
   }

   @Override
   public void onNotificationUpdated(IFYINotificationListener$NotficationTypeUpdate topic, FYINotification update) {
      List<FyiItem> items = new ArrayList<>();
      items.add(toItem(update));
      deliver(items);
   }

   private void deliver(List<FyiItem> items) {
      ActiveFyiState receiver = this.state;
      if (receiver != null) {
         receiver.deliver(items);
      } else {
         this.manager.addItems(items);
      }
      this.dispatcher.fire();
   }

   private static FyiItem toItem(FYINotification notification) {
      FyiItem item = new FyiItem(notification.getId(), notification.getSummary(), notification.getDescription(),
         notification.getExtra(), notification.getDate() == null ? 0L : notification.getDate().getTime());
      item.setRead(notification.isRead());
      return item;
   }

   /** The type as the server offers it, with the subscription state the server reports. */
   private static FyiType toType(ConfigItem2 config) {
      DeliveryInfo info = config.getInfo();
      FyiType type = new FyiType(info.getType(), info.getName());
      type.setSubscribed(config.isSubscribed());
      return type;
   }

   /** A copy of the known type carrying the user's configured subscription state. */
   private FyiType toConfiguredType(ConfigItem2 config) {
      FyiType known = this.manager.getType(config.getInfo().getType());
      if (known == null) {
         return toType(config);
      }
      FyiType type = new FyiType(known.getKey(), known.getName());
      type.setConfirmationText(known.getConfirmationText());
      type.setSsoAction(known.getSsoAction(), known.getSsoParameters());
      type.setSubscribed(config.isSubscribed());
      return type;
   }

   /** Codes and texts the server answers requests with; texts are shown to the user. */
   private final class ServerMessages implements MessageCallback {
      @Override
      public void onCode(int code) {
         LOG.debug("FYI request answered with code {}", code);
      }

      @Override
      public void onMessage(String message) {
         FyiModel.this.manager.showMessage(message);
      }
   }

   /** Takes the types the server offers into the manager. */
   private final class TypeObserver implements ConfigObserver {
      @Override
      public void onConfigurations(int version, List<ConfigItem2> items) {
         List<FyiType> types = new ArrayList<>();
         for (ConfigItem2 item : items) {
            types.add(toType(item));
         }
         FyiModel.this.manager.markTypesRead(types);
         FyiModel.this.dispatcher.fire();
      }

      @Override
      public void onCode(int code) {
         FyiModel.this.messages.onCode(code);
      }

      @Override
      public void onMessage(String message) {
         FyiModel.this.messages.onMessage(message);
      }
   }

   /** Takes the user's configuration of the types into the manager. */
   private final class UserConfiguration implements ConfigListener {
      @Override
      public void onConfigurations(int version, List<ConfigItem2> items) {
         List<FyiType> types = new ArrayList<>();
         for (ConfigItem2 item : items) {
            types.add(toConfiguredType(item));
         }
         FyiModel.this.manager.updateConfigurations(types);
      }

      @Override
      public void onCode(int code) {
         FyiModel.this.messages.onCode(code);
      }

      @Override
      public void onMessage(String message) {
         FyiModel.this.messages.onMessage(message);
      }
   }
}
