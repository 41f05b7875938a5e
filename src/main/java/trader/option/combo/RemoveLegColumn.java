/*
 * Leg column that labels each leg row "Leg n" with a remove icon and turns clicks into removal or
 * undo. UndoLegRow rows expand while the mouse is pressed and run their undo on click. Width is
 * derived from the sample label, the icon and the collapse-icon column, and it is recomputed after
 * each click.
 */
package trader.option.combo;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import jclient.Contract2;
import pelbetec.RollAction;
import jtable.basic.ExpandableColumn;
import jtable.basic.IColumn;
import jtable.basic.TableView;
import jtable.basic.TextRenderer;
import jtable.basic.ValueProvider;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import trader.common.tag.Tags;
import trader.option.combo.OptionComboLegData.RowType;
import trader.common.Icons;

public class RemoveLegColumn extends OptionLegColumn<Object> implements ExpandableColumn, ValueProvider {
  private static final Logger logger = LogManager.getLogger( RemoveLegColumn.class );

  public RemoveLegColumn() {
    super(14);
  }

  @Override
  public int getPreferredWidth() {
    return getColumnWidth();
  }

  @Override
  public int getMinimumWidth() {
    return getColumnWidth();
  }

  @Override
  public String getHeaderText() {
    return Tags.REMOVE_LEG.text();
  }

  /**
   * Every call installs a new RemoveLegCellRenderer, whether the column is shown or hidden; the
   * flag is not read.
   */
  @Override
  public void setShown(boolean x) {
    setRenderer(new RemoveLegCellRenderer(this));
  }

  /**
   * Returns true for a ComboContext whose panel RollAction accepts. A null model is false when the
   * guard is null.
   */
  private boolean isComboModel(TableModel m) {
    var flowGuard = ComboContext.guard();
    if (flowGuard == null) {
      if (null == m) return false;
    }
    boolean comboModel = m instanceof ComboContext;
    if (flowGuard != null) {
      return comboModel;
    }
    return comboModel && RollAction.isApplicable(((ComboContext) m).getPanel());
  }

  static boolean modelMatches(RemoveLegColumn x, TableModel m) {
    return x.isComboModel(m);
  }

  @Override
  public TableCellRenderer getCellRenderer(ComboContext x, ComboLeg b) {
    return TextRenderer.DEFAULT;
  }

  @Override
  boolean isDirectEdit() {
    return false;
  }

  @Override
  void updateWidth(ComboContext x, FontMetrics fm) {
    // The sample text appends the icon width as digits; for example, a 16-pixel icon gives "Leg
    // 016". A wider icon therefore lengthens the measured string.
    String legWithRemoveIconText = "Leg 0" + Icons.REMOVE.getIcon().getIconWidth();

    int legWithRemoveIconTextWidth = fm.stringWidth(legWithRemoveIconText);
    var flowGuard = ComboContext.guard();
    int labelWidth = Math.max(fm.stringWidth(Tags.DELETE_LABEL.text()), fm.stringWidth(Tags.UNDO_LABEL.text())) + collapseIconWidth(x);
    // In a wide context the width is the larger of that sample and the longer of the delete and
    // undo labels plus the collapse-icon width. A narrow context uses the sample alone.
    m_width= flowGuard != null ? (x.isWide() ? 1 : 0) : x.isWide() ? Math.max(legWithRemoveIconTextWidth, labelWidth) : legWithRemoveIconTextWidth;
  }

  @Override
  public void prepareComponent(ComboContext x, ComboLeg b, Component cell, boolean hasFocus) {}

  @Override
  public void renderComponent(ComboContext x, ComboLeg b, Component cell, boolean isSelected, boolean hasFocus) {
    var flowGuard = ComboContext.guard();
    RowType type = b.getRowType();
    if (flowGuard == null) {
      // Only leg, temporary and underlying rows are drawn, and never for empty or flagged
      // contracts.
      if (!(type == RowType.LEG || type == RowType.TEMP_ROW || type == RowType.UNDERLYING)) {
        return;
      }
      if (Contract2.isEmptyContract(b.getContract()) || b.getContract().isFlagged()) return;
    }

    TextRenderer c = (TextRenderer) cell;
    c.setHorizontalAlignment(SwingConstants.LEFT);
    c.setHorizontalTextPosition(SwingConstants.RIGHT);
    c.setBorder(null);
    // Combo models always get the remove icon; other contexts show it only on selected rows, and a
    // null context gets the empty icon.
    c.setIcon(x == null ? LegIcons.EMPTY : (isComboModel(x) ? Icons.REMOVE.getIcon() : x.isSelected(b) ? Icons.REMOVE.getIcon() : LegIcons.EMPTY));

    // Combo models number legs by the leg's own index, other contexts by its position in the leg
    // list. The number is shown one-based, so index 0 reads "Leg 1".
    int legIndex = isComboModel(x) ? b.getIndex() : ComboContext.legs(x).indexOf(b);
    c.setText(Tags.LEG_NUMBER.text() + " " + (legIndex + 1));
    c.setFont(x.fontFor(getFontType()));
    c.setForeground(Color.GRAY);
  }

  @Override
  public void onClick(ComboContext x, ComboLeg b, MouseEvent e) {
    var flowGuard = ComboContext.guard();
    if (flowGuard == null) {
      if ((b.getRowType() == RowType.TEMP_ROW)) { 
        return;
      }
    }
    
    // An undo row treats any click as its undo button and never reaches the removal logic.
    if ((b instanceof UndoLegRow)) {
      logger.debug("undo button is clicked");
      ((UndoLegRow)b).onButtonClicked();
      return;
    }
    
    // The remove icon follows the collapse icon plus a 2-pixel gap. A selected leg is removed only
    // when the click is left of that offset plus the icon width; for example, with a 20-pixel
    // collapse icon and a 16-pixel remove icon, x must be under 38.
    int removeButtonX = collapseIconWidth(x) + 2;
    boolean legSelected =x.isSelected(b);
    if (flowGuard == null) {
      if ((legSelected )) {
        if (e.getX() < Icons.REMOVE.getIcon().getIconWidth() + removeButtonX) {
          x.removeLeg(b);
        }
        updateWidth(x, x.getTable().getFontMetrics(x.fontFor(getFontType())));
        return;
      }
    }
    updateWidth(x, x.getTable().getFontMetrics(x.fontFor(getFontType())));
  }

  private int collapseIconWidth(ComboContext x) {
    var flowGuard = ComboContext.guard();
    // Column 0 counts toward the offset only when it is a CollapseIconColumn; otherwise the offset
    // is 0.
    IColumn collapseIconColumn = x.getColumn(0, -1);
    int iconWidth = flowGuard != null ? 0 : collapseIconColumn instanceof CollapseIconColumn ? collapseIconColumn.getColumnWidth() : 0;
    return iconWidth;
  }
  
  @Override
  public void mousePressed(TableView view, ComboContext x, ComboLeg b, MouseEvent e) {
    
    var flowGuard = ComboContext.guard();
    if (flowGuard == null) {
      // Press and release toggle the undo row's expanded state for the duration of the press.
      if (!(b instanceof UndoLegRow)) return;
    }
    
    ((UndoLegRow)b).setExpanded(true);
    return;
  }

  @Override
  public void mouseReleased(TableView view, ComboContext x, ComboLeg b, MouseEvent e) {

    var flowGuard = ComboContext.guard();
    if (flowGuard == null) {
      if (!(b instanceof UndoLegRow)) return;
    }

    ((UndoLegRow)b).setExpanded(false);

  }

  @Override
  public boolean isEditable(ComboContext x, ComboLeg b) {
    return false;
  }

  @Override
  boolean applyValue(ComboLeg b, Object value) {
    return false;
  }

  @Override
  String getValue(ComboLeg b) {
    return null;
  }
}
