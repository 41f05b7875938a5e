/*
 * Shows the items of a ListStore in a single-selection list beside Add and Delete buttons,
 * optionally under a read-only description. The constructor copies the store's items into a list
 * model once. After that, each add or delete changes the model and the store together through
 * addToStore and removeFromStore, and new items are checked for duplicates against the vector
 * taken from the store. The Delete button starts disabled: onAdd enables it, deleteItem disables
 * it when the list empties, and onExchSelected sets it from the selection. Subclasses can replace
 * the layout, description, button panel, dialog parent and store calls through the protected
 * methods.
 */
package feature.configure.data_holders;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jclient.ListStore;

import ji18n.Language;

import jutils.ColumnSelection;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagButton;
import trader.common.tag.Tags;

public class EditableListPanel extends JPanel
{
  protected final TagButton addButton = new TagButton("Add");
  protected final TagButton deleteButton = new TagButton("Delete");
  
  private final ListStore listStore;
  private JList list;
  /**
   * Vector returned by the store at construction; onAdd tests each new, upper-cased item against
   * it before inserting.
   */
  private final Vector<String> items;
  private final DefaultListModel model;
  private final boolean withDescription;
  
  public TagButton getAddButton()
  {
    return this.addButton;
  }
  
  public TagButton getDeleteButton()
  {
    return this.deleteButton;
  }
  
  public JList getList() {
    return this.list;
  }
  
  public EditableListPanel(final ListStore listStore)
  {
    this(listStore, true);
  }
  
  public EditableListPanel(final ListStore listStore, final boolean withDescription)
  {
    this.withDescription = withDescription;
    this.listStore = listStore;
    this.items = this.listStore.getItems();
    this.model = new DefaultListModel();
    
    for (int index = 0; index < this.items.size(); index++)
    {
      this.model.addElement(this.items.get(index));
    }
    this.list = new JList(this.model);
    // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedIndex names the one row that
    // onAdd and deleteItem position against.
    this.list.setSelectionMode(0);
    
    // Stays disabled until an add or a selection gives it a row to delete.
    this.deleteButton.setEnabled(false);
    this.addButton.addActionListener((actionEvent) -> onAdd());
    this.deleteButton.addActionListener((actionEvent) -> onDelete());
    
    this.list.addMouseListener(new MouseHandler(this));
    
    buildLayout();
  }
  
  protected void buildLayout()
  {
    // Passing null for the description makes layout put the list panel directly in the centre.
    layout(this.withDescription ? createDescription() : null, new JScrollPane(this.list), createButtonPanel());
  }
  
  protected void layout(final JTextArea description, final JScrollPane scrollPane, final JPanel buttonPanel)
  {
    JPanel descriptionPanel = null;
    
    if (description != null)
    {
      descriptionPanel = new JPanel();
      // Axis 1 is BoxLayout.Y_AXIS, stacking the description, a gap, glue and later the list panel
      // from top to bottom.
      descriptionPanel.setLayout(new BoxLayout(descriptionPanel, 1));
      descriptionPanel.add(description);
      ComponentUtils.alignLeft((Component) description);
      descriptionPanel.add(ComponentUtils.createLargeGap());
      descriptionPanel.add(Box.createVerticalGlue());
    }
    
    final JPanel listPanel = new JPanel();
    listPanel.setLayout(new BorderLayout());
    listPanel.add(scrollPane, "Center");
    listPanel.add(buttonPanel, "East");
    
    setLayout(new BorderLayout());
    // With a description, the list panel becomes the last child of the vertical box; otherwise it
    // fills the whole panel.
    if (descriptionPanel != null) {
      descriptionPanel.add(listPanel);
      add(descriptionPanel, "Center");
    } else {
      add(listPanel, "Center");
    }
  }
  
  protected JTextArea createDescription()
  {
    // The text has 13 rows and 0 columns, so its width follows the layout while line wrapping
    // keeps words whole.
    final JTextArea description = new JTextArea(Language.getString("quickExch"), 13, 0);
    description.setLineWrap(true);
    description.setWrapStyleWord(true);
    description.setOpaque(false);
    description.setBorder(ComponentUtils.createTitledBorder("Description"));
    description.setEditable(false);
    return description;
  }
  
  protected JComponent getParentComponent() {
    return this;
  }
  
  protected JPanel createButtonPanel()
  {
    final JPanel buttonPanel = new JPanel();
    ComponentUtils.normalizeSize((JComponent) this.addButton);
    ComponentUtils.normalizeSize((JComponent) this.deleteButton);
    buttonPanel.setLayout(new BoxLayout(buttonPanel, 1));
    buttonPanel.add(this.addButton);
    buttonPanel.add(ComponentUtils.createGap());
    buttonPanel.add(this.deleteButton);
    buttonPanel.add(Box.createVerticalGlue());
    return buttonPanel;
  }
  
  protected String onAdd()
  {
    String input = null;
    // ask again until the input is empty or accepted by the store
    while (true)
    {
      // The last input is offered again as the default, so a rejected entry can be corrected
      // instead of retyped.
      input = StringUtils.showInputDialog(getParentComponent(), Tags.NAME_PROMPT.getText() + ":", input);
      if (StringUtils.isEmpty(input) || this.listStore.isValid(input)) {
        break;
      }
      ColumnSelection.showMessage(getParentComponent(), Tags.INVALID_ENTRY);
    }
    
    // Empty input ends the add with no change to the model or store and returns null.
    if (StringUtils.isEmpty(input))
    {
      return null;
    }
    
    // The duplicate test runs on the upper-cased text, so typing "abc" when "ABC" is present is
    // reported as a duplicate.
    final String item = input.toUpperCase();
    if (this.items.contains(item))
    {
      ColumnSelection.showMessage(getParentComponent(), Tags.DUPLICATE_ENTRY);
      return null;
    }

    final int selectedIndex = this.list.getSelectedIndex();
    final int size = this.model.getSize();
    // Inserts just after the selection, or appends when nothing or the last row is selected. For
    // example, with size 4 and row 1 selected the item goes to index 2; with row 3 selected it is
    // appended at 4 and selected.
    if ((selectedIndex == -1) || (selectedIndex + 1 == size))
    {
      this.model.addElement(item);
      this.list.setSelectedIndex(size);
    }
    else {
      this.model.insertElementAt(item, selectedIndex + 1);
      this.list.setSelectedIndex(selectedIndex + 1);
    }
    this.deleteButton.setEnabled(true);
    // The model is updated first; the store receives the same upper-cased item afterwards.
    addToStore(item);
    
    return item;
  }
  
  protected void removeFromStore(String item) {
    this.listStore.remove(item);
  }
  
  protected void addToStore(String item) {
    this.listStore.add(item);
  }
  
  protected void deleteItem(final String item)
  {
    // When the item is the selected value, the selected index is used directly; otherwise the
    // first equal element is searched for. An unknown item gives -1 and nothing changes.
    final int index = StringUtils.areEqual(item, this.list.getSelectedValue()) ? this.list.getSelectedIndex() : this.model.indexOf(item);
    if (index < 0) {
      return;
    }
    this.model.remove(index);
    
    removeFromStore(item);
    
    if (this.model.getSize() == 0) {
      this.deleteButton.setEnabled(false);
      return;
    }
    
    // Keeps the selection at the same position, moving up one only when the last row was removed.
    // For example, removing index 2 of 3 leaves size 2, so index 1 is selected.
    int newIndex = index;
    if (index == this.model.getSize()) {
      newIndex--;
    }
    
    this.list.setSelectedIndex(newIndex);
  }
  
  protected void onDelete()
  {
    deleteItem((String)this.list.getSelectedValue());
  }
  
  void onExchSelected()
  {
    if (this.list.getSelectedIndex() == -1) {
      this.deleteButton.setEnabled(false);
    } else {
      this.deleteButton.setEnabled(true);
    }
  }
  
}
