package feature.slbrates.navigation;

/**
 * The query handler of a rates session: it belongs to the session whose queries it stands for.
 */
public final class RatesQueryHandle {
    final SlbRatesSessionData session;

    RatesQueryHandle(SlbRatesSessionData session) {
        this.session = session;
    }
}
