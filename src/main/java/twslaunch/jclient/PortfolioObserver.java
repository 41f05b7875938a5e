package twslaunch.jclient;

/**
 * The settings a login connection runs with, as the authentication of that connection gets them
 * from its session.
 */
public interface PortfolioObserver {
}
