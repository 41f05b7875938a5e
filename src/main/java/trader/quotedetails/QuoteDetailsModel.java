/*
 * Keeps an RSS feed in step with the owner's contract: each model event from the owner's state
 * updates the feed while the current contract is loaded. Instances come from create or bind, both
 * of which attach the model to the container. release destroys the feed and removes the listener.
 */
package trader.quotedetails;

import feature.rss.RssFeed;

import jclient.Contract2;

public class QuoteDetailsModel {

    private final QuoteDetailsOwner owner;
    /**
     * RSS feed for this Details window
     */
	public final RssFeed feed;

	public RssFeed getFeed() {
        return feed;
    }

    public static QuoteDetailsModel create(QuoteDetailsOwner owner, QuoteDetailsContainer host) {
        QuoteDetailsModel instance = new QuoteDetailsModel(owner, host);
        host.attach(instance);
        return instance;
    }

    /** Makes the model for the owner's state and attaches it to the container. */
    public static QuoteDetailsModel bind(QuoteDetailsOwner owner, QuoteDetailsContainer host) {
        return create(owner, host);
    }

    private QuoteDetailsModel(QuoteDetailsOwner owner, QuoteDetailsContainer host) {
        this.owner = owner;
        feed = new RssFeed();
        // listener is declared below, but its initializer runs before this constructor body, so it
        // is non-null here.
        this.owner.getState().addListener(listener);
    }

    public void release() {
        feed.destroy();
        owner.getState().removeListener(listener);
    }

    private final ModelEventHandler listener = new ModelListener(this);

    private void onModelEvent(ModelEvent event) {
		Contract2 contract = owner.getState().getContract();
		// An event whose contract isLoaded rejects leaves the feed on its previous contract.
		if (Contract2.isLoaded(contract)) {
		    feed.update(contract);
		}
    }

    static void onModelEvent(QuoteDetailsModel model, ModelEvent event) {
        model.onModelEvent(event);
    }

}
