package trader.configuration.data.button;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

import belvalio.IContentProvider;

/**
 * The table of a button configuration panel. The label column is painted in each button's own
 * colours, so the list looks like the buttons it configures.
 */
class AccountChangeListener extends JTable {
  final ButtonConfigPanel owner;
  final IContentProvider contentProvider;

  AccountChangeListener(ButtonConfigPanel owner, IContentProvider contentProvider, SeriesEntry model) {
    super(model);
    this.owner = owner;
    this.contentProvider = contentProvider;
    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    getTableHeader().setReorderingAllowed(false);
    getColumnModel().getColumn(SeriesEntry.LABEL_COLUMN).setCellRenderer(new LabelRenderer(model));
  }

  /** Paints a label cell with the colours of its button, unless the row is selected. */
  static final class LabelRenderer extends DefaultTableCellRenderer {
    private final SeriesEntry model;

    LabelRenderer(SeriesEntry model) {
      this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
      Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      ConfigurableButton button = model.getButton(table.convertRowIndexToModel(row));
      if (!isSelected && button != null && button.getPresentation() != null) {
        c.setBackground(button.getPresentation().getBackgroundColor());
        c.setForeground(button.getPresentation().getForegroundColor());
      } else if (!isSelected) {
        c.setBackground(table.getBackground());
        c.setForeground(table.getForeground());
      }
      return c;
    }
  }
}
