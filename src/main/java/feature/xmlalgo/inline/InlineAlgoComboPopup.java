/*
 * Supplies the popup for the algorithm combo box. Its list is built over the model of the owning
 * view's algorithm box, so the popup and the combo show the same entries. List mouse events go to
 * an AlgoMouseListener that wraps the default listener.
 */
package feature.xmlalgo.inline;

import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JList;

import veldaren.ExtComboPopup;

class InlineAlgoComboPopup extends ExtComboPopup
{
    final InlineAlgoEntryView view;

    public InlineAlgoComboPopup(InlineAlgoEntryView view, JComboBox comboBox)
    {
        super(comboBox);
        this.view = view;
    }

    @Override
    protected JList createList()
    {
        return new JList<>(InlineAlgoEntryView.getAlgoBoxOf(view).getModel());
    }

    @Override
    public MouseListener createListMouseListener()
    {
        MouseListener mouselistener = super.createListMouseListener();
        // The default listener is kept and handed to the wrapper instead of being replaced.
        return new AlgoMouseListener(this, mouselistener);
    }

    static JList getList(InlineAlgoComboPopup popup)
    {
        return popup.list;
    }

    static JList getPopupList(InlineAlgoComboPopup popup)
    {
        return popup.list;
    }

}
