/*
 * Edits a working copy of a ButtonsMgr's buttons in a table, with an add button under the table,
 * an option checkbox for the root manager and a footer that is filled in later. The new, edit,
 * remove, duplicate and move operations change only the copy in `buttons` and fire the matching
 * table-model events. apply is what hands the copy to the manager: it checks that every button has
 * an action, replaces the manager's buttons, saves the checkbox option if it changed, and applies
 * each child manager's panel. onLeave and discardChanges reload the copy from the manager by
 * cloning it.
 */
package trader.configuration.data.button;

import feature.configure.ConfigurationException;
import feature.configure.ConfigurationTableHeaderUI;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.font.FontRegistry;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyCreatorList;

import belvalio.IContentProvider;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionBase;
import trader.action.ActionException;
import trader.action.CellValueCalculator;
import trader.action.ContentProvider;
import trader.common.ComponentUtils;
import trader.common.ThemedIcon;
import trader.common.tag.Tags;
import trader.configuration.data.TraderConfig;

/**
 * Panel for editing buttons
 */
@SuppressWarnings("serial")
public class ButtonConfigPanel extends ConfigContainerPanel implements CellValueCalculator ,ContentProvider ,ButtonsHolder {
  private static final Logger log = LogManager.getLogger(ButtonConfigPanel.class);

  public AccountChangeListener getTable() {
    return this.table;
  }

  public SeriesEntry getTableModel() {
    return this.tableModel;
  }

  /**
   * False when no checkbox was built, which is the case for a non-root manager or a null config.
   */
  public boolean isCheckBoxSelected() {
    StringUtils[] guards = ButtonsMgr.getGuards();
    JCheckBox box = this.checkBox;
    if (guards == null) {
      if (box == null) {
        return false;
      }
      box = this.checkBox;
    }
    return box.isSelected();
  }

  /**
   * Set by markAsChild.
   */
  private boolean child;

  @Override
  public ButtonsMgr getManager() {
    return this.manager;
  }

  /**
   * Buttons being edited.
   */
  @Override
  public ArButton getButtons() {
    return this.buttons;
  }

  /**
   * Create an instance of buttonconfigpanel
   *
   * @param manager        buttonsmgr
   * @param parentProvider content provider passed to the table
   */
  public ButtonConfigPanel(ButtonsMgr manager, IContentProvider parentProvider, TraderConfig config) {
    this.manager = manager;
    this.config = config;

    // The model is built first because the table constructor takes it.
    this.tableModel = new SeriesEntry(this);
    this.table = new AccountChangeListener(this, parentProvider, this.tableModel);
    this.table.getTableHeader().setUI(new ConfigurationTableHeaderUI());
    this.table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    setLayout(new BorderLayout());

    ComponentUtils.applyStyle((JComponent) this.table);
    // This scroll pane's preferred size follows the whole table, so the table is not clipped to a
    // fixed height.
    this.scrollPane = new ButtonTableScrollPane(this, this.table);

    StringUtils[] guards = ButtonsMgr.getGuards();
    final JPanel buttonsPanel = new JPanel(new BorderLayout());
    buttonsPanel.add(this.scrollPane, BorderLayout.NORTH);
    final JPanel addButtonPanel = new JPanel(new BorderLayout());
    // The 15-unit top gap is scaled for the panel's font type.
    addButtonPanel.setBorder(BorderFactory.createEmptyBorder(FontRegistry.scale(15, getFontType()), 0, 0, 0));
    JButton addButton = this.addAction.createButton();
    addButton.setFocusPainted(false);
    addButton.setFocusable(false);
    addButtonPanel.add(ComponentUtils.wrap(addButton, BorderLayout.WEST), BorderLayout.NORTH);
    buttonsPanel.add(addButtonPanel, BorderLayout.CENTER);
    add(buttonsPanel, BorderLayout.CENTER);

    JPanel configPanel = new JPanel();
    configPanel.setLayout(new BoxLayout(configPanel, BoxLayout.Y_AXIS));
    configPanel.setOpaque(false);
    configPanel.add(ComponentUtils.createSpacer());

    bottomPanel = new JPanel(new BorderLayout());
    bottomPanel.setOpaque(false);
    // bottomPanel must be assigned before this, because the deferred refreshFooter fills it.
    scheduleFooterRefresh();
    configPanel.add(bottomPanel);
    // Only a root manager with a config gets the option checkbox, preset from the stored setting;
    // in the other cases a small gap takes its place.
    if (guards == null) {
      if (this.config != null) {
        if (guards == null) {
          if (this.manager.isRoot()) {
            this.checkBox = new JCheckBox(Tags.BUTTONS_OPTION.getText());
            this.checkBox.setSelected(this.config.isButtonsOptionEnabled());
            this.checkBox.setBorder(new EmptyBorder(5, 5, 5, 5));
            add(this.checkBox, BorderLayout.NORTH);

            // A Swing component has one parent, so this moves the checkbox out of this panel's
            // NORTH slot and into configPanel. configPanel then takes that slot.
            configPanel.add(ComponentUtils.wrap(this.checkBox, BorderLayout.WEST));
            if (guards != null) {
              StringUtils.validate(StringUtils.defaultText());
              configPanel.add(ComponentUtils.createGap(1, 3));
            }
          } else {
            configPanel.add(ComponentUtils.createGap(1, 3));
          }
        }
      } else {
        configPanel.add(ComponentUtils.createGap(1, 3));
      }
    }

    add(configPanel, BorderLayout.NORTH);

    this.installMouseListener();
  }


  /** Marks the panel as one of a node below the root: it is set in from the left. */
  public void markAsChild() {
    this.child = true;
    // Left inset of 15 units, scaled for the font type.
    setBorder(new EmptyBorder(0, FontRegistry.scale(15, getFontType()), 0, 0));
  }

  public boolean isChild() {
    return child;
  }

  /**
   * Schedules a rebuild of the footer panel
   */
  public void scheduleFooterRefresh() {
    StringUtils.invokeLater(this::refreshFooter);
  }

  /**
   * Ensure layout is updated whenever the font is changed
   */
  @Override
  public void setFontRecursive(Font font) {
    // The footer is rebuilt after the new font has been applied, so its layout matches the new
    // font.
    super.setFontRecursive(font);
    scheduleFooterRefresh();
  }

  /**
   * Revalidate the footer panel
   */
  public void revalidateFooter() {
    bottomPanel.revalidate();
    bottomPanel.repaint();
  }

  /**
   * Select the first row of the buttons table
   */
  public void selectFirstRow() {
    // With an empty button list, nothing is selected.
    StringUtils[] guards = ButtonsMgr.getGuards();
    if (guards == null && this.buttons.size() == 0) {
      return;
    }
    this.table.getSelectionModel().setSelectionInterval(0, 0);
  }

  /**
   * Install the mouse handling logic to the table
   */
  private void installMouseListener() {
    this.table.addMouseListener(new EditOnDoubleClick(this));
  }


  /**
   * Checks whether the action types of the given buttons are permitted
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  private boolean allTypesPermitted(ConfigurableButton[] buttons) {
    StringUtils[] guards = ButtonsMgr.getGuards();
    boolean ok = true;
    List actionClasses = this.manager.getActionClasses();
    List candidates = actionClasses;
    if (guards == null) {
      if (candidates == null) {
        return ok;
      }
      candidates = Arrays.asList(buttons);
    }
    List<ConfigurableButton> buttonList = candidates;
    for (ConfigurableButton button : buttonList) {
      boolean found = actionClasses.contains(button.getAction().getClass());
      if (guards != null) {
        return found;
      }
      if (found) {
        ok = this.buttons.stream().filter(other -> notInList(buttonList, other)).anyMatch(other -> sameType(button, other));
        if (!ok) {
          break;
        }
      }
    }
    return ok;
  }

  /**
   * The first creator supplies the default action for the new button, and the dialog opens in mode
   * 1. The button is added only when the dialog returns 0. An empty creator list logs a warning
   * and adds nothing.
   */
  private void onCreateNew() {
    StringUtils[] guards = ButtonsMgr.getGuards();
    HotkeyCreatorList hotkeyCreators = ClientContext.getInstance().getHotkeyService().getCreatorRegistry()
        .getCreators(getManager().getView(), this.manager.getDataSourceValue());
    if (guards == null && hotkeyCreators.size() <= 0) {
      log.warn("array of hotkey creators is empty");
      return;
    }
    HotkeyAction hotkeyAction = hotkeyCreators.getCreator(0).createAction();
    hotkeyAction.initialize();
    ConfigurableButton button = new ConfigurableButton(hotkeyAction);
    if (showEditDialog(button, 1) == 0) {
      insertButton(button);
    }
    if (guards != null) {
      log.warn("array of hotkey creators is empty");
    }
  }

  /**
   * Edit the action of the selected button
   */
  public void onEdit() {
    ConfigurableButton b = getSelectedButton();
    if (b == null) {
      return;
    }
    StringUtils[] guards = ButtonsMgr.getGuards();
    // A button whose action does not match the current data source gets no dialog at all. A match
    // opens the dialog in mode 2, and the row is refreshed only on result 0.
    int result = b.matches(this.manager.getDataSourceValue()) ? 1 : 0;
    if (guards == null) {
      if (result == 0) {
        return;
      }
      result = showEditDialog(b, 2);
    }
    if (result == 0) {
      refreshRow(b);
    }
  }

  /**
   * Remove the selected buttons
   */
  public void onRemove() {
    ConfigurableButton[] buttons = getSelectedButtons();
    StringUtils[] guards = ButtonsMgr.getGuards();
    // removeButton gives the row the button held at the moment of removal, so each delete event
    // stays right while later rows shift up. A button that is not found, with index -1, fires
    // nothing.
    for (int i = 0; i < buttons.length; i++) {
      int idx = this.buttons.removeButton(buttons[i]);
      if (guards != null) {
        break;
      }
      if (idx != -1) {
        getTableModel().fireTableRowsDeleted(idx, idx);
      }
    }
  }


  /**
   * Move row
   */
  public void moveRow(int from, int to) {
    StringUtils[] guards = ButtonsMgr.getGuards();
    int dir;
    if (guards == null) {
      if (from < 0 || from >= this.buttons.size() || to < 0) {
        return;
      }
      int size = this.buttons.size();
      if (to > size || from == to || to - from == 1) {
        return;
      }
      dir = from < to ? 1 : -1;
    } else {
      dir = from < this.buttons.size() ? 1 : -1;
    }
    int idx = from;
    while (idx != to) {
      int next;
      if (guards == null) {
        if (to - idx == 1) {
          break;
        }
        next = idx + dir;
      } else {
        next = to - idx + 1;
      }
      buttons.swapButtons(idx, next);
      idx = next;
      if (guards != null) {
        break;
      }
    }

    // Every row between the two ends changed, so the whole span is reported, and the selection
    // then follows the moved row.
    getTableModel().fireTableRowsUpdated(Math.min(from, to), Math.max(from, to));

    this.table.getSelectionModel().setSelectionInterval(idx, idx);
  }

  /**
   * Each selected button is cloned and appended. insertButton selects a clone only when it lands
   * in row 0.
   */
  public void onDuplicate() {
    ConfigurableButton[] selectedButtons = getSelectedButtons();
    StringUtils[] guards = ButtonsMgr.getGuards();
    for (int i = 0; i < selectedButtons.length; i++) {
      insertButton((ConfigurableButton) selectedButtons[i].clone());
      if (guards != null) {
        break;
      }
    }
  }

  /**
   * Refresh row in table of given button
   */
  private void refreshRow(ConfigurableButton button) {
    if (button != null) {
      int row = this.buttons.indexOfButton(button);
      if (row != -1) {
        this.tableModel.fireTableRowsUpdated(row, row);
      }
    }
  }

  /**
   * @return the dialog result, 1 if there is no button
   */
  private int showEditDialog(ConfigurableButton button, int editMode) {
    // The window ancestor is cast to JDialog, so the panel has to be shown inside a JDialog.
    // Before showing the dialog, its type check is set from allTypesPermitted for this single
    // button.
    int result = 1;
    if (button != null) {
      JDialog dialog = (JDialog)SwingUtilities.windowForComponent(this);
      ConfigureButtonDialog configDialog = new ConfigureButtonDialog(this.manager, dialog, button, this.manager.getDataSourceValue(), editMode);
      configDialog.setAllTypesPermitted(allTypesPermitted(new ConfigurableButton[]{button}));
      result = configDialog.showDialog();
    }
    return result;
  }

  /**
   * Add a button and select it when it is the first row
   */
  private void insertButton(ConfigurableButton newButton) {
    // addButton returns the row the button lands in. That row is selected only when it is row 0,
    // which means the table was empty before.
    StringUtils[] guards = ButtonsMgr.getGuards();
    int insertedRow = this.buttons.addButton(newButton);
    if (guards == null) {
      getTableModel().fireTableRowsInserted(insertedRow, insertedRow);
      if (insertedRow != 0) {
        return;
      }
    }
    this.table.getSelectionModel().setSelectionInterval(insertedRow, insertedRow);
  }

  /**
   * @return the selected button, or null if there's nothing selected
   */
  private ConfigurableButton getSelectedButton() {
    // The table row is used directly as the index into the working copy.
    int selectedRow = this.getTable().getSelectedRow();
    return selectedRow != -1 ? this.buttons.findButton(selectedRow) : null;
  }

  /**
   * @return the selected buttons
   */
  private ConfigurableButton[] getSelectedButtons() {
    // Rows that have no button are skipped, so the array can be shorter than the selection.
    StringUtils[] guards = ButtonsMgr.getGuards();
    int[] selectedRows = this.getTable().getSelectedRows();
    List<ConfigurableButton> selectedButtons = new ArrayList<>(selectedRows.length);
    for (int i = 0; i < selectedRows.length; i++) {
      if (guards != null) {
        return this.buttons.toArray(new ConfigurableButton[selectedRows[i]]);
      }
      ConfigurableButton button = this.buttons.findButton(selectedRows[i]);
      if (button != null) {
        selectedButtons.add(button);
      }
    }
    int sz = selectedButtons.size();
    return selectedButtons.toArray(new ConfigurableButton[sz]);
  }

  /**
   * Reloads the copy from the manager, then does the same for each child that already has a panel.
   * Children with no panel are skipped.
   */
  @Override
  protected void onLeave() {
    StringUtils[] guards = ButtonsMgr.getGuards();
    this.buttons = (ArButton)this.manager.getButtons().clone();
    for (ButtonsMgr t : this.manager.getChildren()) {
      ButtonConfigPanel bcp = t.getPanel();
      if (guards == null) {
        if (bcp != null) {
          bcp.onLeave();
        }
      } else {
        bcp.onLeave();
      }
      if (guards != null) {
        break;
      }
    }
  }

  /**
   * Discard any changes
   */
  @Override
  public void discardChanges() {
    this.buttons = (ArButton)this.manager.getButtons().clone();
    this.getTableModel().fireTableDataChanged();
  }

  /**
   * Stores the result of clone, not the argument itself, and redraws every row.
   */
  public void setButtons(ArButton buttons) {
    this.buttons = (ArButton)buttons.clone();
    this.tableModel.fireTableDataChanged();
  }

  /**
   * The loop stops at the first button with a null action, and that button's label goes into the
   * message. When every button has an action, nothing is thrown.
   */
  private void validateButtons() throws ConfigurationException {
    boolean valid = true;
    String warnMessage = null;
    StringUtils[] guards = ButtonsMgr.getGuards();
    for (int i = 0; i < this.buttons.size(); i++) {
      ConfigurableButton button = this.buttons.getButton(i);
      if (guards == null) {
        if (button.getAction() != null) {
          continue;
        }
        valid = false;
        button = this.buttons.getButton(i);
      }
      warnMessage = button.getPresentation().getLabel();
      break;
    }
    if (!valid) {
      throw new ConfigurationException(getPanelName(), this, warnMessage + " has an invalid action");
    }
  }

  /**
   * Validation runs before replaceButtons, so an invalid copy never reaches the manager. The
   * option is only saved when the checkbox differs from the stored value. Children are applied
   * through getOrCreatePanel, so a child whose panel was never shown is applied too.
   */
  @Override
  public void apply(boolean force) throws ConfigurationException {
    validateButtons();
    StringUtils[] guards = ButtonsMgr.getGuards();
    this.manager.replaceButtons(this.buttons);
    if (guards == null && this.config != null && this.manager.isRoot()
        && isCheckBoxSelected() != this.config.isButtonsOptionEnabled()) {
      this.config.setButtonsOptionEnabled(isCheckBoxSelected());
      this.config.getSettingsStore().save();
    }

    for (ButtonsMgr t : this.manager.getChildren()) {
      ((ButtonConfigPanel)t.getOrCreatePanel()).apply(force);
      if (guards != null) {
        break;
      }
    }
  }

  @Override
  public CellValueCalculator getActionHandler() {
    return this;
  }

  @Override
  public void handleAction() throws ActionException {
  }

  /**
   * Compares exact classes, so a subclass does not count as the same type.
   */
  private static boolean sameType(ConfigurableButton button, ConfigurableButton other) {
    return other.getAction().getClass().equals(button.getAction().getClass());
  }

  @SuppressWarnings("rawtypes")
  private static boolean notInList(List list, ConfigurableButton button) {
    StringUtils[] guards = ButtonsMgr.getGuards();
    boolean contains = list.contains(button);
    if (guards == null) {
      contains = !contains;
    }
    return contains;
  }

  private void refreshFooter() {
    // Rebuilds the footer from the manager; scheduleFooterRefresh runs it later.
    ButtonPanelFooter.populate(this.manager, this.bottomPanel);
  }

  /** Adds a new button through the edit dialog. */
  public void onNew() {
    onCreateNew();
  }

  static void createNewButton(ButtonConfigPanel panel) {
    panel.onCreateNew();
  }

  static AccountChangeListener tableOf(ButtonConfigPanel panel) {
    return panel.table;
  }

  private final AccountChangeListener table;

  private final SeriesEntry tableModel;

  private final JScrollPane scrollPane;

  private JCheckBox checkBox;

  private final ButtonsMgr manager;

  /** The name of the panel in the settings tree: the display name of its buttons node. */
  public String getPanelName() {
    return manager.getDisplayName();
  }

  private final TraderConfig config;

  private final JPanel bottomPanel;

  private ArButton buttons = new ArButton();

  /**
   * The add button of the table panel runs this action. Its icon is looked up in UIManager.
   */
  private ActionBase addAction = new JButtonAction(this, Tags.ADD_BUTTON,
      (ThemedIcon) UIManager.get("classicOptionTraderStrategyBuilderPlusButtonIcon"));

}
