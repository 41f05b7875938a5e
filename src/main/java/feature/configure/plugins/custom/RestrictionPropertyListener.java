/*
 * Reapplies the filter from the settings of PdfSettingsPanel.appForRoutes() when one of four
 * restriction properties changes and the panel reports that it needs a reload.
 */
package feature.configure.plugins.custom;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RestrictionPropertyListener implements PropertyChangeListener {
	final PdfSettingsPanel owner;
	RestrictionPropertyListener(PdfSettingsPanel panel){
		this.owner = panel; 
	}
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		boolean shouldUpdateStrategy = false;
		// property names are compared by identity
		if("PAID_NEWS".equals(evt.getPropertyName()) || 
				"PAID_RESEARCH".equals(evt.getPropertyName()) || 
				"PAID_TOPNEWS".equals(evt.getPropertyName()) || 
	           	"IBCE_RESTRICTION".equals(evt.getPropertyName())){
	        	if(PdfSettingsPanel.needsReload(owner)){
	        		shouldUpdateStrategy = true;
	        	}
		}
		if("IBIS-B".equals(evt.getPropertyName())){
        	// markDirty runs before needsReload is asked; for this property the reload answer
        	// alone decides.
        	PdfSettingsPanel.markDirty(owner);
			shouldUpdateStrategy = PdfSettingsPanel.needsReload(owner);
		}
		if(shouldUpdateStrategy){
			PdfSettingsPanel.appForRoutes().getConfigStore().getSettings().getFilter().apply();
		}
	}
}
