package trader.tab;

import jclient.BlotterComponent;

/** A page shown inside a tab of a window rather than in a window of its own. */
public class TabBlotter extends BlotterComponent {

    public TabBlotter(String pageName) {
        super(pageName);
    }
}
