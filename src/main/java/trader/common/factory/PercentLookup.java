package trader.common.factory;

import java.util.List;

/** A factory window known by several names; findByName matches any of them. */
public interface PercentLookup extends corpEventsKey {

    /** Every name the window answers to. */
    List<String> getNames();
}
