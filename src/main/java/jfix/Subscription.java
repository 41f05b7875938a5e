package jfix;

/**
 * The state of one content subscription of the user (for example fundamentals): whether the
 * user is subscribed, whether the content is active for this session, and whether it is
 * restricted. The subscription manager updates it from the server's replies.
 */
public class Subscription {

 private final String name;
 private volatile boolean subscribed;
 private volatile boolean active;
 private volatile boolean restricted;

 public Subscription(String name) {
  this.name = name;
 }

 public String getName() { return name; }

 public boolean isSubscribed() { return subscribed; }

 public void setSubscribed(boolean subscribed) { this.subscribed = subscribed; }

 /** Subscribed and switched on for this session. */
 public boolean isActive() { return active && subscribed; }

 public void setActive(boolean active) { this.active = active; }

 public boolean isRestricted() { return restricted; }

 public void setRestricted(boolean restricted) { this.restricted = restricted; }

 @Override
 public String toString() {
  return "Subscription[" + name + (subscribed ? " subscribed" : "") + (active ? " active" : "") + (restricted ? " restricted" : "") + "]";
 }
}
