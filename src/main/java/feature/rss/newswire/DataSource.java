package feature.rss.newswire;

import java.util.Collection;

import jclient.Contract2;

/**
 * Receives the contracts a lookup found, or why it failed.
 */
public interface DataSource {

    void onResults(Collection<Contract2> contracts);

    void onFailure(String message);
}
