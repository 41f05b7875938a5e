/*
 * Configuration for the SLB rates window. It is not persisted, not editable and has no title. Its
 * factory overrides return null for the hotkey and button managers. createConfigureAction builds a
 * SectionFlags action for the generic SLB rates plugin, labelled with the name of the
 * SHOW_SLB_RATES tag.
 */
package feature.slbrates;

import feature.configure.plugins.custom.section.SectionFlags;
import feature.configure.plugins.generic.GenericPluginIds;

import pelbetec.HotkeyMgr;

import trader.action.WindowAction;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigType;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

/**
 * SlbRatesConfig holds the settings of the SLB rates window
 *
 */



public class SlbRatesConfig extends TraderConfig {

    /**
     * Constructor
     */
    public SlbRatesConfig() {
        super( ConfigType.SLB_RATES);
        setPersistent( false);
    }
    
    
    @Override
    protected HotkeyMgr createHotkeyMgr() {
        // No hotkey manager exists for this window type, so callers of this factory receive null.
        return null;
    }
    
    
    @Override
    protected ButtonsMgr createButtonsMgr() {
        return null;
    }
    
    
    @Override
    public boolean isEditable() {
        return false;
    }
    
    
    @Override
    public String getTitle() {
        return null;
    }
    
    
    public static WindowAction createConfigureAction() {
        return new SectionFlags( GenericPluginIds.SLB_RATES, "", Tags.SHOW_SLB_RATES.getName());
    }
}
