/*
 * Drives the hot list of a reserved-size combo by stepping the current quantity through display
 * sizes from an ISizeDisplay provider for the session's display size. findListFor looks up the
 * chosen item in that list and builds reserved-size choices for it. Typed text is ignored, and
 * unlike the quantity wand no upper bound is applied.
 */
package jcolumn.wand;

import feature.market.ISizeDisplay;
import feature.market.LabeledValue;

import norrivio.attribs.DisplaySize;

import java.lang.ref.WeakReference;
import java.util.List;

import jclient.Order;

import jcolumn.ReservedSizeColumn;
import jcolumn.model.HotListValue;
import jcolumn.model.ComboChoice;

import veldaren.JTSCombo;

import jutils.Quantity;

public class ReservedSizeWand implements WandSource {
    
    private final ISizeDisplay provider;
    private final WeakReference<JTSCombo<?>> comboRef;
    private final Order session;
    
    /**
     * The quantity lists are centred on; it changes only after the combo accepts a step.
     */
    private Quantity currentValue;
    
    //query
    @Override
    public Order getSession() {
        return this.session;
    }
    
    //Ctor
    public ReservedSizeWand(Quantity currentValue, JTSCombo<?> c, ISizeDisplay provider, Order session) {
        this.currentValue = currentValue;
        this.comboRef = new WeakReference<>(c);
        this.provider = provider;
        this.session = session;
    }
    
    //query
    @Override
    public List<? extends Object> findListFor(ComboChoice choice) {
        List<LabeledValue<Quantity>> guideList = provider.getDisplaySizes(session.getDetails(), session.getRules(), currentValue, DisplaySize.of(session));
        List<?> result = null;
        int matchingIndex = ComboChoice.indexOf(guideList, choice);
        if (matchingIndex != -1) {
        result = ReservedSizeColumn.getChoices(session, provider, guideList.get(matchingIndex).getValue());
        }
        return result;
    }
    
    //command
    @Override
    public boolean moveHotList(int offset) {
        boolean success = false;
        for (int i = 0; i < Math.abs(offset); i++) {
           List<LabeledValue<Quantity>> guideList = provider.getDisplaySizes(session.getDetails(), session.getRules(), currentValue, DisplaySize.of(session));
           
           // The direction follows the sign of offset, with zero or negative meaning towards the
           // top. It is the same on every iteration.
           HotListValue.InsertMode mode = offset > 0 ? HotListValue.InsertMode.BOTTOM : HotListValue.InsertMode.TOP;
           Quantity nextSize = mode == HotListValue.InsertMode.BOTTOM ?
                 LabeledValue.findNext(guideList, currentValue, getStepSize()) : 
                 LabeledValue.findPrevious(guideList, currentValue, getStepSize());
            
           JTSCombo<?> c = comboRef.get();
           // Stops on a collected combo, an exhausted list or a refused update; returns true if at
           // least one step was taken.
           if (c == null || nextSize == null) {
              break;
           }
           
           boolean good = c.updateHotList(this, mode);
           if (!good) {
              break;
           }
           
           currentValue = nextSize;
           success = true;
        }
        return success;
     }  
    
    private double getStepSize() {
        double orderSize = session.getDetails().getDefaults().getSize().toDouble(0);
        // Example: a default order size of 4 gives a step of 1, and 0.2 gives 0.02.
        return orderSize > 1 ? 1 : orderSize / 10;
       }
        
    //Nothing to do
    @Override
    public boolean applyText(String text) {
        // Always false, so typed text never rebuilds the list.
        return false;
    }

}
