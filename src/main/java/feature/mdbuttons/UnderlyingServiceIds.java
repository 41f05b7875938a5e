/*
 * Overline action panel whose tick messages come from a news feed. getTickMessages looks up the
 * feed whose id matches the provider's tick filter id in string form and returns that feed's
 * serviceId(). The contract argument is not used. When no feed matches, an immutable empty list is
 * returned.
 */
package feature.mdbuttons;

import java.util.Collection;
import java.util.Collections;

import feature.rss.newswire.NewsFeed;

import torlerel.Sentinel;

import jclient.ClientContext;
import jclient.Contract2;

import jtable.overline.OverlineDataType;

class UnderlyingServiceIds extends OverlineActionPanel
{
   final RatingOverlineProvider owner;

   UnderlyingServiceIds(RatingOverlineProvider provider, OverlineDataType type, Sentinel sentinel)
   {
      super ( type, sentinel );
      owner = provider;
   }

   @Override
   protected Collection<String> getTickMessages(Contract2 contract)
   {
      boolean flag = ActionHelper.isInactive();
      // The feed lookup takes a string id, so the tick filter's id is converted with
      // String.valueOf.
      NewsFeed found = ClientContext.instance().getServices().getNewsFeeds().find(String.valueOf(RatingOverlineProvider.getTickFilter(owner).getId()));
      boolean inactive = flag;
      NewsFeed feed = found;
      if (!inactive)
      {
         if (feed == null)
            return Collections.emptyList();

         feed = found;
      }
      if (feed == null)
         return Collections.emptyList();
      return feed.serviceId();
   }
}
