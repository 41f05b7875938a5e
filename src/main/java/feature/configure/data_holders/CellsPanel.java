package feature.configure.data_holders;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

import feature.fx.FxConfig;

import ji18n.Language;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * The cell grid section of the FX settings: how many rows and columns of cells the FX trader
 * shows. It edits a copy of the size, taken from the config by load and written back by save.
 */
public class CellsPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  private final SpinnerNumberModel rowsModel = new SpinnerNumberModel(FxConfig.DEFAULT_ROWS, 1, FxConfig.MAX_CELLS_PER_SIDE, 1);
  private final SpinnerNumberModel columnsModel = new SpinnerNumberModel(FxConfig.DEFAULT_COLUMNS, 1, FxConfig.MAX_CELLS_PER_SIDE, 1);
  private final JLabel totalLabel = new JLabel();
  private final ChangeListener totalUpdater = e -> refresh();

  public CellsPanel()
  {
    super(new FlowLayout(FlowLayout.LEFT, 5, 2));
    setAlignmentX(LEFT_ALIGNMENT);
    setBorder(new Tag("Cells_Border").createTitledBorder());
    add(new JLabel(Language.getText("Rows")));
    add(new JSpinner(this.rowsModel));
    add(new JLabel(Language.getText("Columns")));
    add(new JSpinner(this.columnsModel));
    add(this.totalLabel);
    this.rowsModel.addChangeListener(this.totalUpdater);
    this.columnsModel.addChangeListener(this.totalUpdater);
    refresh();
  }

  /** Shows the grid size of the config. */
  public void load(FxConfig config)
  {
    this.rowsModel.setValue(config.getRowCount());
    this.columnsModel.setValue(config.getColumnCount());
  }

  /** Writes the size shown to the config; a size outside the allowed range is refused. */
  public void save(FxConfig config)
    throws ValidationException
  {
    int rows = getRows();
    int cols = getColumns();
    if (rows < 1 || rows > FxConfig.MAX_CELLS_PER_SIDE || cols < 1 || cols > FxConfig.MAX_CELLS_PER_SIDE) {
      throw new ValidationException(Language.getText("Invalid_Grid_Size") + ": " + rows + "x" + cols, this);
    }
    config.setGridSize(rows, cols);
  }

  /** Updates the cell count shown next to the size. */
  public void refresh()
  {
    this.totalLabel.setText("= " + getRows() * getColumns());
  }

  /** Shows the default grid size again. */
  public void reset()
  {
    this.rowsModel.setValue(FxConfig.DEFAULT_ROWS);
    this.columnsModel.setValue(FxConfig.DEFAULT_COLUMNS);
  }

  /** Stops following the spinners. */
  public void dispose()
  {
    this.rowsModel.removeChangeListener(this.totalUpdater);
    this.columnsModel.removeChangeListener(this.totalUpdater);
  }

  public int getRows()
  {
    return this.rowsModel.getNumber().intValue();
  }

  public int getColumns()
  {
    return this.columnsModel.getNumber().intValue();
  }
}
