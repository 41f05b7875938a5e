package trader.tab;

public interface TabListener
{
    /**
     * Shared no-op listener, for use where no listener is wanted instead of null.
     */
    TabListener NONE = new NullTabListener();

    void onTab(Tab tab);
    void onName(String name);
}
