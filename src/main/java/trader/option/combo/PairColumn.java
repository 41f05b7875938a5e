/*
 * Base for read-only leg columns that show two values side by side in a PriceCellRenderer, with an
 * "x" between them. Subclasses supply the pair from a tick snapshot or from a contract. Rendering
 * fetches the pair through OptionComboLayout.getPairValues, then writes both halves, the
 * background and the border.
 */
package trader.option.combo;

import java.awt.Component;

import jclient.Contract2;
import jclient.record.TickSnapshot;
import twslaunch.jutils.Strings;

abstract class PairColumn extends OptionLegColumn<String> {
  
  /**
   * One renderer is shared by every cell of this column. It is created lazily, and because it is
   * transient it is rebuilt on first use after deserialization.
   */
  protected transient PriceCellRenderer cell;

  public PairColumn(int index) {
    super(index);
  }

  @Override
  public PriceCellRenderer getCellRenderer(ComboContext x, ComboLeg b) {
    var flowGuard = ComboContext.guard();
    PriceCellRenderer cell = this.cell;
    if (flowGuard == null) {
      if (null == this.cell) {
        this.cell = new PriceCellRenderer();
      }
      cell = this.cell;
    }
    return cell;
  }
  
  abstract String[] snapshotValuesOf(TickSnapshot snapshot);
  
  abstract String[] pairValuesOf(Contract2 contract);
  
  @Override
  boolean isDirectEdit() {
    return false;
  }

  @Override
  public boolean isEditable(ComboContext x, ComboLeg b) {
    return false;
  }

  @Override
  String getValue(ComboLeg b) {
    return null;
  }

  @Override
  public boolean applyValue(ComboLeg b, String value) {
    return false;
  }

  @Override
  public void prepareComponent(ComboContext x, ComboLeg b, Component cell, boolean selected) {}

  @Override
  public void renderComponent(ComboContext x, ComboLeg b, Component component, boolean isSelected, boolean hasFocus) {
    var flowGuard = ComboContext.guard();
    if (flowGuard == null) {
      // Header rows get blank text and skip the pair lookup entirely.
      if (isHeaderRow(b)) {
        getCellRenderer(x, b).clearText();
        return;
      }
    }
    var cell = getCellRenderer(x, b);
    var comps =OptionComboLayout. getPairValues(x, this, b);

    String left = null, right = null;
    // A null pair blanks the separator, and both sides end up empty through Strings.orEmpty.
    // Otherwise comps[0] goes to the left label and comps[1] to the right.
    if (flowGuard == null && comps == null) {
      cell.centerLabel.setText("");
    }
    else {
      left = comps[0];
      right = comps[1];
      cell.centerLabel.setText("x");
    }

    // The background is overwritten only when the leg supplies one; otherwise the renderer keeps
    // its previous colour.
    if (b.getBackground(this) != null) {
      cell.setBackground(b.getBackground(this));
    }
    cell.setBorder(b.createBorder(cell, this));
    cell.leftLabel.setText(Strings.orEmpty(left));
    cell.rightLabel.setText(Strings.orEmpty(right));
  }

  @Override
  public boolean keepAliveAllowed() {
    return true;
  }

}
