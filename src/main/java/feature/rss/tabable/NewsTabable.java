package feature.rss.tabable;

import trader.tab.TabContent;

/** Tab content that shows the news of a set of instruments; its tab takes more of them. */
public interface NewsTabable extends TabContent {

	@Override
	NewsTabableBase getTabable();
}
