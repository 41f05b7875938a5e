package trader.configuration.data.button;

import javax.swing.table.AbstractTableModel;

import pelbetec.HotkeyAction;

import trader.common.tag.Tags;

/**
 * The buttons of a button configuration panel as table rows: the label each button shows and the
 * action it runs.
 */
class SeriesEntry extends AbstractTableModel {
  static final int LABEL_COLUMN = 0;
  static final int ACTION_COLUMN = 1;

  final ButtonConfigPanel owner;

  SeriesEntry(ButtonConfigPanel owner) {
    this.owner = owner;
  }

  /** The button shown in the row, or null for a row out of range. */
  ConfigurableButton getButton(int row) {
    ArButton buttons = owner.getButtons();
    return buttons == null || row < 0 || row >= buttons.size() ? null : buttons.getButton(row);
  }

  @Override
  public int getRowCount() {
    ArButton buttons = owner.getButtons();
    return buttons == null ? 0 : buttons.size();
  }

  @Override
  public int getColumnCount() {
    return 2;
  }

  @Override
  public String getColumnName(int column) {
    return column == LABEL_COLUMN ? Tags.LABEL.getText() : Tags.ACTION.getText();
  }

  @Override
  public Class<?> getColumnClass(int column) {
    return String.class;
  }

  @Override
  public Object getValueAt(int row, int column) {
    ConfigurableButton button = getButton(row);
    if (button == null) {
      return null;
    }
    if (column == LABEL_COLUMN) {
      return button.getPresentation() == null ? "" : button.getPresentation().getLabel();
    }
    HotkeyAction action = button.getAction();
    return action == null ? "" : action.getDisplayName();
  }
}
