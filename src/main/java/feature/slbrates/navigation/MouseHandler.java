package feature.slbrates.navigation;

/**
 * The query handler of a rates session: it belongs to the session whose queries it stands for.
 */
public final class MouseHandler {
    final SlbRatesSessionData session;

    MouseHandler(SlbRatesSessionData session) {
        this.session = session;
    }
}
