package feature.fyi;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;

/**
 * The FYI state of a session: starts and stops the model's subscription, holds arriving items back
 * while paused, and tells the server which item was read and which types the user does not want.
 */
public class ActiveFyiState implements FyiState {

   private enum Status {
      STOPPED, RUNNING, PAUSED
   }

   private final FyiModel model;
   private final FyiStateListener listener;
   private final List<FyiItem> pending = new ArrayList<>();
   private final Set<String> delisted = new LinkedHashSet<>();
   private Status status = Status.STOPPED;
   private String selectedId;

   ActiveFyiState(FyiModel model, FyiStateListener listener) {
      this.model = model;
      this.listener = listener;
      model.setState(this);
   }

   @Override
   public void start() {
      synchronized (this) {
         if (this.status != Status.STOPPED) {
            return;
         }
         this.status = Status.RUNNING;
      }
      this.model.start(this.model.buildRequest(ClientContext.getInstance()));
      this.listener.stateChanged();
   }

   @Override
   public void stop() {
      synchronized (this) {
         if (this.status == Status.STOPPED) {
            return;
         }
         this.status = Status.STOPPED;
         this.pending.clear();
      }
      this.model.stop();
      this.listener.stateChanged();
   }

   @Override
   public void pause() {
      synchronized (this) {
         if (this.status != Status.RUNNING) {
            return;
         }
         this.status = Status.PAUSED;
      }
      this.listener.stateChanged();
   }

   @Override
   public void resume() {
      List<FyiItem> held;
      synchronized (this) {
         if (this.status != Status.PAUSED) {
            return;
         }
         this.status = Status.RUNNING;
         held = new ArrayList<>(this.pending);
         this.pending.clear();
      }
      if (!held.isEmpty()) {
         this.listener.itemsArrived(held);
      }
      this.listener.stateChanged();
   }

   @Override
   public synchronized boolean isEnabled() {
      return this.status != Status.STOPPED;
   }

   @Override
   public synchronized boolean isActive() {
      return this.status == Status.RUNNING;
   }

   @Override
   public synchronized int getPendingCount() {
      return this.pending.size();
   }

   /** Items from the model: handed on while running, held while paused, dropped while stopped. */
   void deliver(List<FyiItem> items) {
      synchronized (this) {
         if (this.status == Status.STOPPED) {
            return;
         }
         if (this.status == Status.PAUSED) {
            this.pending.addAll(items);
            return;
         }
      }
      this.listener.itemsArrived(items);
   }

   /** The item the user opened is marked read on the server. */
   @Override
   public void setSelectedItem(String id) {
      synchronized (this) {
         if (id == null ? this.selectedId == null : id.equals(this.selectedId)) {
            return;
         }
         this.selectedId = id;
      }
      if (id != null) {
         this.model.markRead(id);
      }
      this.listener.stateChanged();
   }

   @Override
   public void addItem(FyiItem item) {
      List<FyiItem> items = new ArrayList<>();
      items.add(item);
      deliver(items);
   }

   /** The item is hidden from the lists; it stays known so a later copy of it merges. */
   @Override
   public void removeItem(FyiItem item) {
      item.setVisible(false);
      this.listener.stateChanged();
   }

   /** The manager marked the type's disclaimer read; the views are refreshed to show it. */
   @Override
   public void markDisclaimerRead(FyiType type) {
      this.listener.stateChanged();
   }

   /** The server is sent the codes of every type the user turned off. */
   @Override
   public void updateSubscription(FyiType type, boolean subscribe) {
      List<String> codes;
      synchronized (this) {
         String code = type.getTypeId().getCode();
         if (subscribe) {
            this.delisted.remove(code);
         } else {
            this.delisted.add(code);
         }
         codes = new ArrayList<>(this.delisted);
      }
      this.model.sendDelisted(codes);
      this.listener.stateChanged();
   }

   @Override
   public void applyUpdates(List<FyiUpdate> updates) {
      synchronized (this) {
         for (FyiUpdate update : updates) {
            String code = update.getTypeId().getCode();
            if (update.getSubscribed() != null) {
               if (update.getSubscribed()) {
                  this.delisted.remove(code);
               } else {
                  this.delisted.add(code);
               }
            }
         }
      }
      this.listener.stateChanged();
   }
}
