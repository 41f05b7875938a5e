package jutils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * The client-wide bus of events: posted events are handed to the subscribers of their class (and
 * its superclasses) on the Swing event thread, in the order posted. Also keeps which keys have a
 * request pending, so a request is sent once.
 */
public final class EventBus {
  public static final EventBus INSTANCE = new EventBus();

  /** Posted by {@link #notifyDataChanged}. */
  public static final Object DATA_CHANGED = new Object() {
    @Override
    public String toString() {
      return "DATA_CHANGED";
    }
  };

  private final Map<Class<?>, List<Consumer<Object>>> subscribers = new ConcurrentHashMap<>();
  private final List<Object> queue = new ArrayList<>();
  private final Map<Object, Object> requests = new ConcurrentHashMap<>();
  private boolean deliveryScheduled;

  private EventBus() {
  }

  /** Hands every later event of the class (or a subclass) to the subscriber. */
  @SuppressWarnings("unchecked")
  public <T> void subscribe(Class<T> type, Consumer<? super T> subscriber) {
    subscribers.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add((Consumer<Object>) subscriber);
  }

  /** Queues the event for delivery on the event thread. */
  public static void post(Object event) {
    INSTANCE.enqueue(event);
  }

  private void enqueue(Object event) {
    if (event == null) {
      return;
    }
    synchronized (queue) {
      queue.add(event);
      if (deliveryScheduled) {
        return;
      }
      deliveryScheduled = true;
    }
    SwingUtilities.invokeLater(this::flush);
  }

  /** Delivers the queued events now (on the calling thread). */
  public void flush() {
    List<Object> events;
    synchronized (queue) {
      events = new ArrayList<>(queue);
      queue.clear();
      deliveryScheduled = false;
    }
    for (Object e : events) {
      deliver(e);
    }
  }

  private void deliver(Object event) {
    for (Class<?> c = event.getClass(); c != null; c = c.getSuperclass()) {
      List<Consumer<Object>> list = subscribers.get(c);
      if (list != null) {
        for (Consumer<Object> s : list) {
          try {
            s.accept(event);
          } catch (RuntimeException ex) {
            StringUtils.logError("Event subscriber failed on " + event, ex);
          }
        }
      }
    }
  }

  /** Tells the subscribers that table data changed. */
  public void notifyDataChanged() {
    enqueue(DATA_CHANGED);
  }

  /** Records a request for the key by the requester and posts it, unless one is pending. */
  public void request(Object key, Object requester) {
    if (key != null && requests.putIfAbsent(key, requester == null ? key : requester) == null) {
      enqueue(new Request(key, requester));
    }
  }

  /** True while a request for the key is pending. */
  public boolean isRequested(Object key) {
    return key != null && requests.containsKey(key);
  }

  /** Hides any tooltip on screen. */
  public static void clearTooltips() {
    ToolTipManager m = ToolTipManager.sharedInstance();
    boolean enabled = m.isEnabled();
    m.setEnabled(false);
    m.setEnabled(enabled);
  }

  /** A request posted on the bus: what is asked for and who asks. */
  public static final class Request {
    private final Object key;
    private final Object requester;

    Request(Object key, Object requester) {
      this.key = key;
      this.requester = requester;
    }

    public Object getKey() {
      return key;
    }

    public Object getRequester() {
      return requester;
    }
  }
}
