package jalrotor.trades;

import jfix.ProxyMessage;

/** Decides whether a message read back from a trades file is one the reader expects. */
public interface CtciLoginThread {

    boolean accepts(ProxyMessage message);
}
