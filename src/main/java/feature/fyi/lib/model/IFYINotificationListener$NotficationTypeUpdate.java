package feature.fyi.lib.model;

/**
 * Why notifications arrive: pushed by the subscription, or sent in answer to a request for more
 * (older) notifications.
 */
public enum IFYINotificationListener$NotficationTypeUpdate {
    SUBSCRIPTION,
    MORE
}
