package jfa.allocations.tool.win;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/** The combo of the tool's entries (accounts of a profile): filled from a list, keeps its selection when it can. */
@SuppressWarnings("serial")
class EntryChooser extends JComboBox<String>
{
    EntryChooser()
    {
        super(new DefaultComboBoxModel<>());
    }

    /** Replaces the entries; the selected one stays selected if it is still there. */
    void setItems(List<String> items)
    {
        final Object selected = getSelectedItem();
        final DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) getModel();
        model.removeAllElements();
        if (items != null)
        {
            for (String item : items)
                model.addElement(item);
        }
        if (selected != null && containsItem(selected.toString()))
            setSelectedItem(selected);
    }

    boolean containsItem(String item)
    {
        return ((DefaultComboBoxModel<String>) getModel()).getIndexOf(item) >= 0;
    }
}
