/*
 * Keeps one ScaleLeg per leg of a combo definition, in the definition's iteration order, and fans
 * each panel operation out to every leg, from loading values and pushing sizes back as leg ratios
 * to layout, labels and highlights. Validation first requires all legs complete. With the
 * proportion box checked, it then requires them valid and of one parity, then requires matching
 * positions, reporting problems through leg tooltips or labels. Static *For methods forward to the
 * private instance methods for the rest of the package.
 */
package trader.order.entry.scale;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import ji18n.Language;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.TagContext;

import twslaunch.veldaren.RowLayout;

final class ScaleLegs {

  private final List<ScaleLeg> legs;
  final ScalePanel panel;

  private int legCount() {
    return legs.size();
  }

  private ScaleLeg legAt(int index) {
    return legs.get(index);
  }

  /**
   * Each ScaleLeg gets the same index as its combo leg, which pushSizes and loadValues rely on
   * when they index by position.
   */
  private ScaleLegs(ScalePanel scalePanel, ComboDefinition definition) {
    panel = scalePanel;
    legs = new ArrayList<ScaleLeg>();
    for (ComboLeg leg : definition) {
      legs.add(new ScaleLeg(scalePanel, leg, null));
    }
  }

  private void pushSizes(ComboDefinition definition) {
    // The definition must have no more legs than at construction, or legs.get throws
    // IndexOutOfBoundsException.
    for (int i = 0; i < definition.legCount(); i++) {
      definition.leg(i).setRatio((double) ScaleLeg.sizeOf(legs.get(i)));
    }
  }

  private boolean allValid() {
    for (ScaleLeg leg : legs) {
      if (!ScaleLeg.isValid(leg)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Leading zero parities are skipped until a nonzero one becomes the reference. So parities 0, 1,
   * 1 pass, while 1, 0 fail because the later 0 differs from 1; an empty list passes.
   */
  private boolean allSameParity() {
    // 0 means no value has been taken yet
    int parity = 0;
    for (ScaleLeg leg : legs) {
      int legParity = ScaleLeg.parityOf(leg);
      if (parity == 0) {
        parity = legParity;
        continue;
      }
      if (parity != legParity) {
        return false;
      }
    }
    return true;
  }

  private boolean isConsistent() {
    if (!allValid()) {
      return false;
    }
    return allSameParity();
  }

  private void loadValues(ComboDefinition definition) {
    for (int i = 0; i < definition.legCount(); i++) {
      ComboLeg leg = definition.leg(i);
      ScaleLeg.loadFrom(legs.get(i), leg);
    }
  }

  private void setLevel(int level) {
    for (ScaleLeg leg : legs) {
      ScaleLeg.setLevel(leg, level);
    }
  }

  private void reset() {
    for (ScaleLeg leg : legs) {
      ScaleLeg.reset(leg);
    }
  }

  private void layoutComponents(RowLayout layout, boolean addPusher, TagContext panel) {
    int count = legCount();
    for (int i = 0; i < count; i++) {
      ScaleLeg leg = legAt(i);

      JComponent component;
      JLabel label;

      // With addPusher the row is the leg's editor, its editor label and its wrapped status label;
      // otherwise it is the plain field, its field label and an empty label as filler.
      if (addPusher) {
        component = ScaleLeg.editorOf(leg).asComponent();
        label = ScaleLeg.editorLabelOf(leg);
      } else {
        component = ScaleLeg.fieldOf(leg);
        // When scale options are restricted the field is enabled only while the editable box is
        // checked; when unrestricted it is always enabled.
        boolean enabled = ScalePanel.scaleOptionsOf(this.panel).isRestricted();

        if (enabled) {
          enabled = ScalePanel.editableBoxOf(this.panel).isChecked();
        } else {
          enabled = true;
        }

        component.setEnabled(enabled);
        label = ScaleLeg.fieldLabelOf(leg);
      }

      if (addPusher) {
        layout.addRow(label, component, ComponentUtils.wrap(ScaleLeg.statusLabelOf(leg)));
      } else {
        layout.addRow(label, component, new JLabel());
      }
    }
  }

  private void attachHandler(ScaleForm handler) {
    for (ScaleLeg leg : legs) {
      ScaleLeg.attachHandler(leg, handler);
    }
  }

  private void attachObserver(ScaleObserver observer) {
    for (ScaleLeg leg : legs) {
      ScaleLeg.attachObserver(leg, observer);
    }
  }

  /**
   * Returns without any report until every leg is complete. Proportions are checked first and only
   * with the proportion box checked; a failure sets a tooltip on each leg and skips the position
   * check.
   */
  private void validateSizes() throws ValidationException {
    boolean allComplete = true;
    for (ScaleLeg leg : legs) {
      if (!ScaleLeg.isComplete(leg)) {
        allComplete = false;
      }
    }
    if (!allComplete) {
      return;
    }

    if (ScalePanel.proportionBoxOf(this.panel).isChecked() && !isConsistent()) {
      setToolTip(Language.format("Component_sizes_are_out_of_proportion",
                                 new String[]{describeSizes()}));
      return;
    }

    // A position of 0 is taken as no reference yet, so positions 0, 2, 2 pass while 2, 0 fail,
    // setting the same label text on every leg.
    int firstPosition = 0;
    for (ScaleLeg leg : legs) {
      int pos = ScaleLeg.positionOf(leg);
      if (firstPosition == 0) {
        firstPosition = pos;
      }
      if (firstPosition != pos) {
        setLabelText(Language.text("Leg_positions_are_out_of_proportion"));
        return;
      }
    }
  }

  /**
   * Joins display sizes with colons, so sizes 2, 1 and 3 give "2:1:3".
   */
  private String describeSizes() {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < legs.size(); i++) {
      builder.append("" + ScaleLeg.displaySizeOf(legs.get(i)));
      if (i < legs.size() - 1) {
        builder.append(":");
      }
    }
    return builder.toString();
  }

  private void setLabelText(String text) {
    for (ScaleLeg leg : legs) {
      ScaleLeg.setLabelText(leg, text);
    }
  }

  private void setToolTip(String tip) {
    for (ScaleLeg leg : legs) {
      ScaleLeg.setToolTip(leg, tip);
    }
  }

  private void refreshLabels() {
    for (ScaleLeg leg : legs) {
      ScaleLeg.refreshLabel(leg);
    }
  }

  // Marks the first leg other than the given one and stops there.
  private void selectOnly(ScaleLeg selected) {
    for (ScaleLeg leg : legs) {
      // Other legs are not cleared, and if the given leg is the only one nothing is marked.
      if (leg != selected) {
        ScaleLeg.setSelected(leg, true);
        return;
      }
    }
  }

  // Compares the first leg other than the baseline against it.
  private boolean differsFrom(ScaleLeg baseline) {
    for (ScaleLeg leg : legs) {
      if (leg == baseline) {
        continue;
      }

      // The other leg differs when it has a value and the baseline either has none or sits at
      // another position; the reason goes to the baseline's status tooltip. With no other leg the
      // result is false.
      boolean differs = ScaleLeg.hasValue(leg);
      if (differs) {
        differs = !ScaleLeg.hasValue(baseline)
            || ScaleLeg.positionOf(leg) != ScaleLeg.positionOf(baseline);
      }

      if (differs) {
        String reason = ScaleLeg.describeDifference(baseline, leg);
        ScaleLeg.statusLabelOf(baseline).setToolTipText(reason);
      }

      return differs;
    }
    return false;
  }

  private void resetHighlight() {
    for (ScaleLeg leg : legs) {
      ScaleLeg.resetHighlight(leg);
    }
  }

  /**
   * Delegates to the private constructor; the tag argument is not kept.
   */
  ScaleLegs(ScalePanel scalePanel, ComboDefinition definition, ScaleAccessTag tag) {
    this(scalePanel, definition);
  }

  static void layoutFor(ScaleLegs scaleLegs, RowLayout layout, boolean addPusher, TagContext tagContext) {
    scaleLegs.layoutComponents(layout, addPusher, tagContext);
  }

  static void pushSizesFor(ScaleLegs scaleLegs, ComboDefinition definition) {
    scaleLegs.pushSizes(definition);
  }

  static void resetHighlightFor(ScaleLegs scaleLegs) {
    scaleLegs.resetHighlight();
  }

  static ScaleLeg legAtFor(ScaleLegs scaleLegs, int index) {
    return scaleLegs.legAt(index);
  }

  static void setLevelFor(ScaleLegs scaleLegs, int level) {
    scaleLegs.setLevel(level);
  }

  static void resetFor(ScaleLegs scaleLegs) {
    scaleLegs.reset();
  }

  static void validateSizesFor(ScaleLegs scaleLegs) throws ValidationException {
    scaleLegs.validateSizes();
  }

  static void loadValuesFor(ScaleLegs scaleLegs, ComboDefinition definition) {
    scaleLegs.loadValues(definition);
  }

  static void attachObserverFor(ScaleLegs scaleLegs, ScaleObserver observer) {
    scaleLegs.attachObserver(observer);
  }

  static boolean isConsistentFor(ScaleLegs scaleLegs) {
    return scaleLegs.isConsistent();
  }

  static void selectOnlyFor(ScaleLegs scaleLegs, ScaleLeg leg) {
    scaleLegs.selectOnly(leg);
  }

  static boolean differsFromFor(ScaleLegs scaleLegs, ScaleLeg leg) {
    return scaleLegs.differsFrom(leg);
  }

  static void attachHandlerFor(ScaleLegs scaleLegs, ScaleForm handler) {
    scaleLegs.attachHandler(handler);
  }

  static void refreshLabelsFor(ScaleLegs scaleLegs) {
    scaleLegs.refreshLabels();
  }
}
