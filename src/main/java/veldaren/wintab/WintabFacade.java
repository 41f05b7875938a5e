package veldaren.wintab;

/**
 * The facade a window launcher builds for one window of its kind: the window's content, model and
 * tab as the launcher and the window's views reach them.
 */
public interface WintabFacade extends PercentLookupImpl {
}
