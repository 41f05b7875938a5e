/*
 * Listener that ignores both events; overriding onName also stops the default error logging.
 */
package trader.tab;

final class NullTabListener implements TabListener
{
    @Override
    public void onTab(Tab tab) { }

    @Override
    public void onName(String name) { }
}
