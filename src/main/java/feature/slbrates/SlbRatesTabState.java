package feature.slbrates;

import belvalio.AbstractContent;

import veldaren.wintab.TabletRegistry;

import trader.tab.Tab;

/**
 * The tab of an SLB rates window: it keeps the window's wintab, whose tablet holds the contract
 * the rates are shown for.
 */
public class SlbRatesTabState extends Tab {

    private final Wintab wintab;

    public SlbRatesTabState(AbstractContent content, TabletRegistry tablet) {
        super(content);
        this.wintab = new Wintab(tablet);
    }

    /** The wintab of the window the tab sits in. */
    public Wintab getWintab() {
        return wintab;
    }

    /** The wintab of an SLB rates window: it gives the tablet the window shows. */
    public static final class Wintab {
        private volatile TabletRegistry tablet;

        Wintab(TabletRegistry tablet) {
            this.tablet = tablet;
        }

        public TabletRegistry getTablet() {
            return tablet;
        }

        /** Puts another tablet, e.g. for a new contract, in the window. */
        public void setTablet(TabletRegistry tablet) {
            this.tablet = tablet;
        }
    }
}
