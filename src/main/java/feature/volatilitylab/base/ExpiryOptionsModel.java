/*
 * A combo model over the options of the panel's exchange selection setting that writes each
 * selection change back to that setting and then runs the tab's save task at once.
 */
package feature.volatilitylab.base;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import trader.common.ui.SimpleComboModel;

class ExpiryOptionsModel extends SimpleComboModel implements ListDataListener {

    final ExpiryPanel owner;

    public ExpiryOptionsModel(ExpiryPanel m){
        super(m.getSelectionSetting().getOptions());
        this.owner = m;
        this.setSelectedItem(owner.getSelectionSetting().getSelected());
        // The listener is added only after the initial selection is set, so seeding the model from
        // the setting does not trigger a write-back and a save.
        this.addListDataListener(this);
    }

    @Override
    public void intervalAdded(ListDataEvent e){}

    @Override
    public void intervalRemoved(ListDataEvent e){}

    @Override
    public void contentsChanged(ListDataEvent e){
        // ExpiryPanel.refresh replaces the combo's model, so an older model that still gets events
        // returns here instead of overwriting the setting.
        if(this!= owner.comboBox.getModel()){
            return;
        }
        String expiry = (String) this.getSelectedItem();
        owner.getSelectionSetting().setSelected(expiry);
        Runnable saver = owner.tabContent.createSaveTask();
        saver.run();
    }
}
