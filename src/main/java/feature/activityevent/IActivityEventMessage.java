package feature.activityevent;

/**
 * A message of the trading activity log: an execution of an order, or another event of an order's
 * life, handed to the notifications that show it.
 */
public interface IActivityEventMessage {
}
