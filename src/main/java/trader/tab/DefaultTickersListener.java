/*
 * Receives the four ticker sets from a default-tickers lookup and passes them, with this listener,
 * to a BotAction scheduled through StringUtils.runLater, so the work runs later instead of inside
 * the callback. The manager, replace flag and content stay on this listener, where the action can
 * reach them.
 */
package trader.tab;

import belvalio.MainContent;

import jutils.StringUtils;

import scanner.defaulttickers.DefaultTickersCallback;
import scanner.defaulttickers.TickerSet;

class DefaultTickersListener implements DefaultTickersCallback {
    final TabManager manager;
    final boolean replace;
    final MainContent content;

    DefaultTickersListener(TabManager manager, boolean replace, MainContent content)
    {
        this.manager = manager;
        this.replace = replace;
        this.content = content;
    }

    @Override
    public void onResults(TickerSet first,
                          TickerSet second, TickerSet third, TickerSet fourth)
    {
        StringUtils.runLater(new BotAction(this, first, second, third, fourth));
    }
}
