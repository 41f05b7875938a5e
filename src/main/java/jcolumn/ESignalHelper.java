/*
 * Turns on the connection described by ESignalSettings in the client context's settings and tries
 * to configure it. Failure reaches the caller only through the return value of connect.
 */
package jcolumn;

import jclient.ClientContext;
import rallero.ESignalSettings;

import feature.configure.SettingsDialog;
import feature.configure.plugins.generic.ConfigTreeNode;

import jutils.OptionPaneUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class ESignalHelper  {
    
    public boolean isEnabled()   {
        return ClientContext.getContext().getSettings().getESignal().getSettings().isEnabled();
    }
    
    /**
     * Returns null when the connection was already enabled, when debug mode stops early, or when
     * configuration succeeds. It returns the dialog key found for "Esignal" when configure throws,
     * so the caller can locate that entry in the settings dialog. The enabled flag is set first
     * and stays set in each of these outcomes, the failure one included.
     */
    public String connect()    {
        final boolean debug = Column.isDebugMode();
        if( !isEnabled() ) {
            final ESignalSettings settings =ClientContext.getContext().getSettings().getESignal().getSettings();
            settings.setEnabled(true);
            final SettingsDialog dialog = ClientContext.getContext().getSettingsDialog();
            final String key = dialog.findKey("Esignal");
            final ConfigTreeNode node = dialog.findNode(key);
            if( debug ) {
                return null;
            }
            // The dialog entry is reset and saved only when a node exists for the key; a missing
            // node skips this step, but configuration still runs.
            if( node!=null ) {
                node.reset();
                node.save();
            }
            try {
                ESignalSettings.configure(true, settings.getHost(), settings.getUser(), settings.getPassword(), settings.getPort());
                OptionPaneUtils.showTaggedMessage(ClientContext.getContext().getMainFrame(), Tags.ESIGNAL_MESSAGE);
                
            }catch( final Exception e ) {
                return key;
            }
        }
        
        return null;
    }
    
    public Tag getTag() {
        return Tags.ESIGNAL_TAG;
    }

}
