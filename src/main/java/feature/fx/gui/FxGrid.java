package feature.fx.gui;

import feature.fx.FxConfig;
import feature.fx.FxManager;
import feature.fx.cell.FxCell;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jclient.Contract2;

import trader.tab.ActivatableContainer;

/**
 * The grid of currency cells of an FX trader window: rows times columns of the FX settings, one
 * slot per cell, with one slot selected at a time.
 */
public class FxGrid
{
  private final FxManager manager;
  private final JPanel panel = new JPanel();
  private final List<Slot> slots = new ArrayList<>();
  private int selected = -1;

  public FxGrid(FxManager manager)
  {
    this.manager = manager;
    this.panel.setFocusable(true);
    layoutSlots(FxManager.getConfig());
  }

  /** The component showing the grid; it takes the focus after an order. */
  public JComponent getComponent()
  {
    return this.panel;
  }

  /** Lays the slots out again, empty, at the configured size and runs the task afterwards on the event thread. */
  public void rebuild(Runnable after)
  {
    Runnable build = () -> {
      layoutSlots(FxManager.getConfig());
      if (after != null) {
        after.run();
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      build.run();
    } else {
      SwingUtilities.invokeLater(build);
    }
  }

  private void layoutSlots(FxConfig config)
  {
    for (Slot slot : this.slots) {
      this.manager.getCellRenderers().remove(slot.label);
    }
    this.slots.clear();
    this.panel.removeAll();
    this.selected = -1;
    int rows = Math.max(1, config.getRowCount());
    int columns = Math.max(1, config.getColumnCount());
    this.panel.setLayout(new GridLayout(rows, columns, 2, 2));
    for (int i = 0; i < rows * columns; i++) {
      Slot slot = new Slot(i);
      this.slots.add(slot);
      this.manager.getCellRenderers().add(slot.label);
      this.panel.add(slot.label);
    }
    this.panel.revalidate();
    this.panel.repaint();
  }

  public int getSlotCount()
  {
    return this.slots.size();
  }

  /** The cell of the slot; null for an empty slot or an index outside the grid. */
  public FxCell getCell(int index)
  {
    return index >= 0 && index < this.slots.size() ? this.slots.get(index).cell : null;
  }

  /** Shows the cell in the slot; null empties it. */
  public void setCell(int index, FxCell cell)
  {
    if (index < 0 || index >= this.slots.size()) {
      return;
    }
    Slot slot = this.slots.get(index);
    slot.cell = cell;
    slot.update();
  }

  /** Whether a slot shows the contract with the given inversion. */
  public boolean isCellVisible(Contract2 contract, boolean inverted)
  {
    for (Slot slot : this.slots) {
      if (slot.cell != null && slot.cell.isInverted() == inverted && contract != null && contract.equals(slot.cell.getContract())) {
        return true;
      }
    }
    return false;
  }

  /** Whether a slot shows the contract with this id. */
  public boolean containsContract(int contractId)
  {
    for (Slot slot : this.slots) {
      if (slot.cell != null && slot.cell.getContract() != null && slot.cell.getContract().getId() == contractId) {
        return true;
      }
    }
    return false;
  }

  /** The contract of the selected slot; null while none is selected or it is empty. */
  public Contract2 getSelectedContract()
  {
    FxCell cell = getCell(this.selected);
    return cell == null ? null : cell.getContract();
  }

  /**
   * Whether content may be loaded into the grid of the window: the grid shows in that open
   * window.
   */
  public boolean canLoadContent(ActivatableContainer container)
  {
    return container != null && container.isDisplayable() && SwingUtilities.getWindowAncestor(this.panel) == container;
  }

  private void select(int index)
  {
    int previous = this.selected;
    this.selected = index;
    if (previous >= 0 && previous < this.slots.size()) {
      this.slots.get(previous).update();
    }
    if (index >= 0 && index < this.slots.size()) {
      this.slots.get(index).update();
    }
    this.panel.requestFocusInWindow();
  }

  /** One slot of the grid: its label and the cell it shows. */
  private final class Slot
  {
    final int index;
    final JLabel label = new JLabel("", SwingConstants.CENTER);
    FxCell cell;

    Slot(int index)
    {
      this.index = index;
      this.label.setOpaque(true);
      this.label.addMouseListener(new MouseAdapter()
      {
        @Override
        public void mousePressed(MouseEvent e)
        {
          select(Slot.this.index);
        }
      });
      update();
    }

    void update()
    {
      // An inverted cell shows the pair the other way round from its contract.
      String text = this.cell == null ? "" : this.cell.isInverted() ? this.cell.getQuoteCurrency() + "." + this.cell.getBaseCurrency() : this.cell.getBaseCurrency() + "." + this.cell.getQuoteCurrency();
      this.label.setText(text);
      boolean isSelected = this.index == FxGrid.this.selected;
      Color border = isSelected ? UIManager.getColor("Table.selectionBackground") : UIManager.getColor("Table.gridColor");
      this.label.setBorder(BorderFactory.createLineBorder(border == null ? Color.GRAY : border, isSelected ? 2 : 1));
    }
  }
}
