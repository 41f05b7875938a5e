package feature.rss.topnews;

import veldaren.wintab.WintabEventListener;

/** Keeps a top news table in step with the events of the window's model. */
interface TopNewsModelListener extends WintabEventListener {
}
