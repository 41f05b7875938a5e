/*
 * Runnable that reloads sections of its owning RssSourcesPanel and then applies that panel's data
 * options. The news section is reloaded first, on every run.
 */
package feature.configure.data_holders;

class DeferredApplyTask implements Runnable
        {

            final RssSourcesPanel owner;

            @Override
            public void run()
            {
                int[] flags = RssSourcesPanel.getFlags();
                RssSourcesPanel.getNewsSection(owner).reload();
                RssSourcesPanel panel = owner;
                if(flags == null)
                {
                    // A disabled market panel ends the run here, so the market and social reloads
                    // and the apply are all skipped.
                    if(!panel.isMarketPanelEnabled())
                        return;
                    RssSourcesPanel.getMarketSection(owner).reload();
                    RssSourcesPanel.getSocialSection(owner).reload();
                    panel = owner;
                }
                RssSourcesPanel.getDataOptions(panel).apply();
            }

            DeferredApplyTask(RssSourcesPanel rsssourcespanel)
            {
                owner = rsssourcespanel;
            }
}
