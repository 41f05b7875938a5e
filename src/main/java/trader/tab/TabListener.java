package trader.tab;

public interface TabListener
{
    /**
     * Shared no-op listener, for use where no listener is wanted instead of null.
     */
    TabListener NONE = new NullTabListener();

    /** A tab was created and shown. */
    void onTab(Tab tab);

    /** Opening a tab failed with the message; unless overridden the message is logged. */
    default void onName(String name) { jutils.StringUtils.logError("Tab: " + name); }

    /** The same event as onTab, under the name some listeners use. */
    default void onTabCreated(Tab tab) { onTab(tab); }

    /** The same event as onName, under the name some listeners use. */
    default void onError(String message) { onName(message); }
}
