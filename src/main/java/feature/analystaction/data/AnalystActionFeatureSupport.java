/*
 * Answers the wintab feature questions for the analyst action view by looking up the news feed
 * keyed "BRFUPDN" through the client context on each call, so nothing is cached and every answer
 * reflects the feed's current state.
 */
package feature.analystaction.data;

import feature.popup.FeaturePopup;
import feature.rss.newswire.NewsFeed;

import java.util.Set;

import veldaren.wintab.WintabFeatures;

class AnalystActionFeatureSupport
    implements WintabFeatures
{
    final AnalystActionModel model;

    /**
     * Returns false only when the lookup yields a real feed; a null result or NewsFeed.NONE gives
     * true.
     */
    @Override
    public boolean canTrade()
    {
        // a missing feed counts as unavailable
        NewsFeed feed = AnalystActionModel.getClientStatic().getNewsManager().getFeeds().getFeed( "BRFUPDN" );
        if( feed != null && feed != NewsFeed.NONE )
            return false;
        return true;
    }

    @Override
    public Set<String> getNames()
    {
        // The ids come from the feed that canView just found switched on; when it is off the
        // caller gets null, not an empty set.
        if( canView() )
            return AnalystActionModel.getClientStatic().getNewsManager().getFeeds().getFeed( "BRFUPDN" ).serviceId();
        else
            return null;
    }

    @Override
    public boolean canEdit()
    {
        NewsFeed feed = AnalystActionModel.getClientStatic().getNewsManager().getFeeds().getFeed( "BRFUPDN" );
        // Edit rights follow the feed's subscription, but only for a real feed; null or NONE
        // yields false before isSubscribed is reached.
        if( feed == null || feed == NewsFeed.NONE )
            return false;
        return feed.isSubscribed();
    }

    @Override
    public boolean canView()
    {
        // Checks only that the feed is switched on in the news settings, whether or not it is subscribed.
        return AnalystActionModel.getClientStatic().getNewsManager().getFeeds().getFeed( "BRFUPDN" ).isSettingsOn();
    }

    @Override
    public FeaturePopup getPopup()
    {
        return FeaturePopup.ANALYST;
    }

    AnalystActionFeatureSupport( AnalystActionModel model )
    {
        this.model = model;
    }
}
