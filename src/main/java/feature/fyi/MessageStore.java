package feature.fyi;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import jutils.Listener;

/**
 * The unread messages of the user, by id. Listeners are told (with no payload) whenever the count
 * may have changed, for instance to refresh the messages badge of the toolbar.
 */
public final class MessageStore {
   private static final MessageStore INSTANCE = new MessageStore();

   private final Set<String> unread = new LinkedHashSet<>();
   private final List<Listener<Void>> listeners = new CopyOnWriteArrayList<>();

   private MessageStore() {
   }

   public static MessageStore getInstance() {
      return INSTANCE;
   }

   /** The number of unread messages. */
   public int getCount() {
      synchronized (unread) {
         return unread.size();
      }
   }

   /** Records a message as unread; a message already known changes nothing. */
   public void add(String messageId) {
      boolean changed;
      synchronized (unread) {
         changed = unread.add(messageId);
      }
      if (changed) {
         fireChanged();
      }
   }

   /** Records a message as read. */
   public void markRead(String messageId) {
      boolean changed;
      synchronized (unread) {
         changed = unread.remove(messageId);
      }
      if (changed) {
         fireChanged();
      }
   }

   /** Forgets all messages, for instance when the user logs out. */
   public void clear() {
      boolean changed;
      synchronized (unread) {
         changed = !unread.isEmpty();
         unread.clear();
      }
      if (changed) {
         fireChanged();
      }
   }

   public void addListener(Listener<Void> listener) {
      listeners.add(listener);
   }

   public void removeListener(Listener<Void> listener) {
      listeners.remove(listener);
   }

   private void fireChanged() {
      for (Listener<Void> listener : listeners) {
         listener.onStateChanged(null);
      }
   }
}
