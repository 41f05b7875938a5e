package ia.termstruct;

import veldaren.wintab.WintabEvent;

/**
 * An event after which a term structure panel lays itself out again, as when fonts or sizes of
 * the chart changed.
 */
public interface TermStructRefreshable extends WintabEvent {
}
