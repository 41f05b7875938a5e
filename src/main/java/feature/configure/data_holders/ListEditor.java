/*
 * Wraps a JList over a DataListModel with Create, Edit and Delete buttons, each forwarding to the
 * matching add, edit or delete method of a ListEditorPanel handler. After each handler action,
 * updateButtons decides again from the list's contents and selection whether Edit and Delete can
 * be used. The static handle methods let other classes in the package run the private actions of a
 * given editor.
 */
package feature.configure.data_holders;

import feature.font.FontType;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JList;

import jclient.ClientContext;

import advisor.DataListModel;
import advisor.ListEditorPanel;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import trader.common.tag.StyledButton;

@SuppressWarnings({"rawtypes","unchecked"})
public class ListEditor{

	private final JList<?> list;
	private final ListEditorPanel<?,?> handler;
	private final DataListModel<?> model;
	private final JButton createButton = new StyledButton("Create");
	private final JButton editButton = new StyledButton("Edit");
	private final JButton deleteButton = new StyledButton("Delete");

	public JButton getCreateButton() {
		return createButton;
	}
    public JButton getEditButton() {
    	return editButton;
    }
    public JButton getDeleteButton() {
    	return deleteButton;
    }
    public JList getList(){
    	return list;
    }
    // When getFlags() returns null, enabling turns the list and Create on and leaves Edit and
    // Delete to updateButtons, so they stay off without a selection; disabling turns all three
    // buttons and the list off.
    public void setButtonsEnabled(boolean enabled) {
    	createButton.setEnabled(enabled);
    	int[] flags = RssSourcesPanel.getFlags();
    	list.setEnabled(enabled);
        if (flags == null) {
            if (enabled) {
                updateButtons();
                if (flags == null) {
                    return;
                }
            }
        	editButton.setEnabled(enabled);
        }
        deleteButton.setEnabled(enabled);
    }

    public ListEditor(DataListModel<?> model,ListEditorPanel<?,?> handler) {
        int[] flags = RssSourcesPanel.getFlags();

        this.model = model;
        list = new JList(this.model);
        this.handler = handler;

        list.addMouseListener(new EditOnDoubleClickHandler(this));
        list.addListSelectionListener(new ListSelectionHandler(this));
        
        createButton.addActionListener(new AccountChangeListener(this));
        editButton.addActionListener(new ExpiryFilter(this));
        deleteButton.addActionListener(new SeriesEntry(this));

        // A new JList has no selection, so Edit and Delete start disabled here.
        updateButtons();
        
 //if look&feel is mosaic
		boolean mosaic = ModernLookAndFeel.isActive();
		// When getFlags() returns null, the Mosaic font is set on the buttons only when the Mosaic
		// look and feel is active and ClientContext also enables the Mosaic font.
		if (flags == null) {
			if (!mosaic) {
				return;
			}
			mosaic = ClientContext.isMosaicFontEnabled();
		}
		if (mosaic) {
			// set up special font
			Font mosaicFont = FontType.MOSAIC.font();
			createButton.setFont(mosaicFont);
			editButton.setFont(mosaicFont);
			deleteButton.setFont(mosaicFont);
		}
    }

    private void updateButtons() {
        int[] flags = RssSourcesPanel.getFlags();

        // When getFlags() returns null, Edit and Delete need both a non-empty model and a selected
        // value; for example, a three-item list with nothing selected leaves both disabled.
        boolean editEnabled = flags != null || (list.getModel().getSize() > 0 ? list.getSelectedValue() != null : false);

        editButton.setEnabled(editEnabled);
        deleteButton.setEnabled(editEnabled);
    }

    private int getSelectedIndex() {
        int[] flags = RssSourcesPanel.getFlags();
        int i = list.getSelectedIndex();

        // An index not below the model size becomes -1, the value JList itself returns when
        // nothing is selected.
        if (flags == null) {
            i = (i < model.getSize() ? i : -1);
        }
        return i;
    }

    private String getSelectedItem() {
        int selectedIndex = getSelectedIndex();

        // The element is cast to String, so a model holding other element types throws
        // ClassCastException here.
        return (selectedIndex == -1 ? null : (String) model.getElementAt(selectedIndex));
    }

    private void onCreate() {
        handler.addItem(list);

        // The handler can change the list's contents or selection, so the button state is computed
        // again afterwards.
        updateButtons();
    }

    private void onEdit() {
        handler.editItem(list);

        updateButtons();
    }

    private void onDelete() {
        handler.deleteItem(list);

        updateButtons();
    }

    // Always returns true once handler.onOk returns.
    public boolean onOk() {
      getSelectedItem();
      handler.onOk();
      return true;
    }

    // Static entry points that run the private actions of the given editor.
    static void handleEdit(ListEditor editor) {
        editor.onEdit();
    }

    static void handleSelectionChange(ListEditor editor) {
        editor.updateButtons();
    }

    static void handleCreate(ListEditor editor) {
        editor.onCreate();
    }

    static void handleDelete(ListEditor editor) {
        editor.onDelete();
    }
}
