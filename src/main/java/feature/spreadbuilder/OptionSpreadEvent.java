/*
 * Event fired by the spread builder and tagged with an OptionSpreadEvent$Type. Only the CONTRACT
 * type counts as a contract change, and no instance reports observing-status or permission
 * changes.
 */
package feature.spreadbuilder;

import java.util.EventObject;

import veldaren.wintab.WintabEvent;

public class OptionSpreadEvent extends EventObject implements WintabEvent
{   private final OptionSpreadEvent$Type type;
   
    public OptionSpreadEvent$Type getType() 
    {   return type;
    }
        
    @Override
    public boolean isECChangeEvent() 
    {   return type == OptionSpreadEvent$Type.CONTRACT;
    }

    @Override
    public boolean isObservingStatusEvent() 
    {   return false;
    }
    
    @Override
    public boolean isPermissionsEvent()
    {   return false;
	}
    
    /**
     * Returns true only for the three leg outcomes: inserted, insert failed and rejected.
     */
    public boolean isLegEvent()
    {   if (type == OptionSpreadEvent$Type.LEG_INSERTED) return true;
        if (type == OptionSpreadEvent$Type.LEG_INSERT_FAILED) return true;
        if (type == OptionSpreadEvent$Type.LEG_REJECTED) return true;
        return false;
    }

    public OptionSpreadEvent (Object source, OptionSpreadEvent$Type p_type)
    {   super(source);
        this.type = p_type;
    }
}
