package veldaren.wintab;

/**
 * The model of a wintab component: it tells its listeners of changes and is released with the
 * component.
 */
public interface WintabComponentModel {

    void addListener(WintabEventListener listener);

    void removeListener(WintabEventListener listener);

    void destroy();
}
