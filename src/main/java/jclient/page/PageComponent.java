package jclient.page;

/**
 * A page whose texts come from the shared messages: its tab reloads them each time it shows.
 */
public interface PageComponent {
}
