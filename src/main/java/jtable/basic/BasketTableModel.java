package jtable.basic;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table model whose cells are panels of components: the model fills the shared renderer panel
 * with the components of one cell each time the cell is drawn.
 */
public interface BasketTableModel extends TableModel
{
  /**
   * Fills the panel with the components of the cell at the view row and model column, styled for
   * the selection and focus state.
   */
  void getComponent(JTable table, JPanel panel, int row, int column, boolean selected, boolean focused);
}
