package jalrotor.trades;

import jfix.ProxyMessage;

/** The checker that lets every message through. */
class CtciSessionManager implements CtciLoginThread {

    @Override
    public boolean accepts(ProxyMessage message) {
        return true;
    }
}
