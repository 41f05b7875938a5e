package feature.fx.gui;

import feature.fx.ArCellLoader;
import feature.fx.CellLoader;
import feature.fx.FxManager;
import feature.fx.FxRefreshable;
import feature.fx.cell.AwayConnectionListener;
import feature.fx.cell.FxCell;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import jclient.Contract2;

/**
 * The cell view of an FX trader window: the grid of currency cells. Loaded cells are handed to it
 * and it gives the cells it shows as loaders, as they are saved with the content.
 */
public class FxTableView
  extends JPanel
  implements FxRefreshable
{
  private final FxGrid grid;

  public FxTableView(FxManager manager)
  {
    super(new BorderLayout());
    this.grid = new FxGrid(manager);
    add(this.grid.getComponent(), BorderLayout.CENTER);
  }

  public FxGrid getGrid()
  {
    return this.grid;
  }

  /** The shown cells in slot order, an empty slot as {@link CellLoader#EMPTY}. */
  public ArCellLoader getCellLoader()
  {
    List<CellLoader> cells = new ArrayList<>();
    for (int i = 0; i < this.grid.getSlotCount(); i++) {
      FxCell cell = this.grid.getCell(i);
      cells.add(cell == null || cell.getConid() <= 0 ? CellLoader.EMPTY : CellLoader.fromCell(new AwayConnectionListener(cell, null)));
    }
    return new ArCellLoader(cells);
  }

  /** Whether a cell of the view shows the contract with this id. */
  public boolean containsRow(int contractId)
  {
    return this.grid.containsContract(contractId);
  }

  /** Whether the selected cell shows the contract. */
  public boolean isSelected(Contract2 contract)
  {
    return contract != null && contract.equals(this.grid.getSelectedContract());
  }

  /** A loaded cell goes into the first empty slot. */
  @Override
  public void setCell(AwayConnectionListener cell)
  {
    for (int i = 0; i < this.grid.getSlotCount(); i++) {
      if (this.grid.getCell(i) == null) {
        this.grid.setCell(i, cell.getCell());
        return;
      }
    }
  }
}
