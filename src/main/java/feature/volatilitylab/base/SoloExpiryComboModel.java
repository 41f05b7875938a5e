/*
 * A read-through combo model whose list and selection live in a SoloExpirySetting. Size, elements
 * and the selected item are read from the setting on every call, and selecting writes to it. The
 * list can't be edited through the model, since add, insert and both removes throw
 * UnsupportedOperationException.
 */
package feature.volatilitylab.base;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class SoloExpiryComboModel extends AbstractListModel implements MutableComboBoxModel {

    private final SoloExpirySetting source;

    public SoloExpiryComboModel(SoloExpirySetting source){
        this.source = source;
    }

    @Override
    public void setSelectedItem(Object anItem){
        // Items outside the setting's expiries, null included, are ignored and no event is fired.
        if(!this.source.getExpiries().contains(anItem)){
            return;
        }
        this.source.setSelectedExpiry((String) anItem);
        // The indices -1, -1 tell Swing listeners that the selection changed rather than the list.
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public String getSelectedItem(){
        return this.source.getSelectedExpiry();
    }

    /**
     * Check if given <code>s</code> is not among the excluded expiries of the setting
     */
    public boolean containsItem(String s){
        // Only the excluded list is checked, so a string that is in neither list still yields
        // true.
        return !this.source.getExcludedExpiries().contains(s);
    }

    @Override
    public int getSize(){
        return this.source.getExpiries().size();
    }

    public void fireRefresh(){
        // Announces that the whole list may have changed; for example, with 4 expiries the range
        // passed is 0 to 4.
        super.fireContentsChanged(this, 0, this.source.getExpiries().size());
    }

    @Override
    public String getElementAt(int index){
        // Out-of-range indices, negative or at least the size, yield null instead of throwing.
        if(index<0)
            return null;
        if(this.source.getExpiries().size()<=index){
            return null;
        }
        return this.source.getExpiries().get(index);
    }

    @Override
    public void addElement(Object anObject){
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeElement(Object anObject){
        throw new UnsupportedOperationException();
    }

    @Override
    public void insertElementAt(Object anObject, int index){
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeElementAt(int index){
        throw new UnsupportedOperationException();
    }


}
