package feature.analystaction.data;

import feature.popup.FeaturePopup;
import feature.rss.newswire.NewsFeed;

import java.util.Set;

import veldaren.wintab.WintabFeatures;

/**
 * Reports availability, entitlement and subscription of the BRFUPDN feed for this feature.
 */
class AnalystActionFeatureSupport
    implements WintabFeatures
{
    final AnalystActionModel model;

    @Override
    public boolean isUnavailable()
    {
        // a missing feed counts as unavailable
        NewsFeed feed = AnalystActionModel.getClientStatic().getNewsManager().getFeeds().getFeed( "BRFUPDN" );
        // NONE is treated the same as no feed.
        if( feed != null && feed != NewsFeed.NONE )
            return false;
        return true;
    }

    @Override
    public Set<String> getServiceIds()
    {
        // Null when the entitlement is not enabled.
        if( isPermitted() )
            return AnalystActionModel.getClientStatic().getNewsManager().getFeeds().getFeed( "BRFUPDN" ).serviceId();
        else
            return null;
    }

    @Override
    public boolean isSubscribed()
    {
        NewsFeed feed = AnalystActionModel.getClientStatic().getNewsManager().getFeeds().getFeed( "BRFUPDN" );
        // Both null and NONE read as not subscribed.
        if( feed == null || feed == NewsFeed.NONE )
            return false;
        return feed.isSubscribed();
    }

    @Override
    public boolean isPermitted()
    {
        // Checks only the entitlement, whether or not the feed itself exists.
        return AnalystActionModel.getClientStatic().getNewsManager().getFeeds().getEntitlement( "BRFUPDN" ).isEnabled();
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
