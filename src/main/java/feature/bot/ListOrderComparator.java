/*
 * Orders quotes by where their category key sits in BotRequestContext's corporate event type list,
 * with unlisted keys after all listed ones.
 */
package feature.bot;

import feature.bot.statemachine.commands.datamodels.EventCategoryCount;

import java.util.Comparator;

class ListOrderComparator implements Comparator<EventCategoryCount> {
    final BotRequestContext context;

    ListOrderComparator(BotRequestContext context) {
        this.context = context;
    }

    @Override
    public int compare(EventCategoryCount o1, EventCategoryCount o2) {
        int i1 = BotRequestContext.getCorpEventTypes().indexOf(o1.getCategory().getKey());
        // An unlisted key gets Integer.MAX_VALUE, so ipos at index 5 sorts before it and two
        // unlisted keys compare equal; comparing instead of subtracting keeps MAX_VALUE from
        // overflowing.
        if (i1 == -1) i1 = Integer.MAX_VALUE;
        int i2 = BotRequestContext.getCorpEventTypes().indexOf(o2.getCategory().getKey());
        if (i2 == -1) i2 = Integer.MAX_VALUE;
        return (i1 > i2) ? 1 : (i1 < i2) ? -1 : 0;
    }
}
