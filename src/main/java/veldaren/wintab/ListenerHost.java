package veldaren.wintab;

/**
 * Holds the window tab listeners that follow a quote source.
 */
public interface ListenerHost {

   void addChild(WintabListener listener);

   void removeChild(WintabListener listener);
}
