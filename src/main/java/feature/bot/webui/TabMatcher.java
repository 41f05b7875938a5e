/*
 * Tab predicate that ShowWebBotAction uses to find a bot tile already open in the frame of the
 * current selection.
 */
package feature.bot.webui;

import pelbetec.selection.SelectionContext;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabPredicate;

class TabMatcher implements TabPredicate {
    final SelectionContext selection;
    final ShowWebBotAction action;

    TabMatcher(ShowWebBotAction aAction, SelectionContext aContext) {
        this.action = aAction;
        this.selection = aContext;
    }

    /**
     * Frames are compared by reference. A bot tile with no container never matches.
     */
    @Override
    public boolean matches(Tab aTab) {
        ActivatableContainer lCont = aTab.container();
        // Tabs that are not BotWebTile instances are rejected, even when they share the frame.
        if (aTab instanceof BotWebTile) {
            if (lCont != null) {
                if(lCont.frame() == selection.frame()) {
                    return true;
                }
            }
        }
        return false;
    }
}
