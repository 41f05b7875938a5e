package twslaunch.jutils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import twslaunch.iserver.ServerEvents;

/**
 * The login session of a client: its time zone and the listeners told when its paths change;
 * and the channels of server events that subscribers follow.
 */
public final class CtciLoginThread {
  private static final Map<Object, CtciLoginThread> CLIENTS = new ConcurrentHashMap<>();
  private static final Map<ServerEvents, Channel> CHANNELS = new ConcurrentHashMap<>();

  private final List<ClosePriceExplanationColumn> listeners = new CopyOnWriteArrayList<>();

  private CtciLoginThread() {
  }

  /** The session of the client, made on first use. */
  public static CtciLoginThread forClient(Object clientId) {
    return CLIENTS.computeIfAbsent(clientId == null ? "" : clientId, k -> new CtciLoginThread());
  }

  /** The channel of the server event. */
  public static Channel get(ServerEvents event) {
    return CHANNELS.computeIfAbsent(event, k -> new Channel());
  }

  /** Today's Calendar.DAY_OF_WEEK in the session's time zone. */
  public static int todayDayOfWeek() {
    return Calendar.getInstance(ApplicationPaths.getInstance().getTimeZone()).get(Calendar.DAY_OF_WEEK);
  }

  public static int getWeekday() {
    return todayDayOfWeek();
  }

  public TimeZone getTimeZone() {
    return ApplicationPaths.getInstance().getTimeZone();
  }

  public void addListener(ClosePriceExplanationColumn listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeListener(ClosePriceExplanationColumn listener) {
    listeners.remove(listener);
  }

  /** Tells the listeners that the paths changed. */
  public void pathsChanged(ApplicationPaths paths) {
    for (ClosePriceExplanationColumn l : listeners) {
      l.onChange(paths);
    }
  }

  /** Tells the listeners that the trading calendar moved to the date (e.g. overnight). */
  public void calendarChanged(CalendarListener calendar) {
    for (ClosePriceExplanationColumn l : listeners) {
      l.onChange(calendar);
    }
  }

  /** Subscribers of one kind of server event; each event is handed to all of them. */
  public static final class Channel {
    private final List<Consumer<? super ApplicationPaths>> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Consumer<? super ApplicationPaths> subscriber) {
      subscribers.add(subscriber);
    }

    public void publish(ApplicationPaths paths) {
      for (Consumer<? super ApplicationPaths> s : subscribers) {
        s.accept(paths);
      }
    }
  }
}
