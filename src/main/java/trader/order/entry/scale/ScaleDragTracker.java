/*
 * Follows changes to the scale's upper, base-price and lower fields. Each update reads the model's
 * current drag and takes start values from that drag, or else from the panel. It then finds which
 * field moved, snaps that edge to the increment grid when allowed, and applies the result through
 * a ScaleApplier with the origin given at construction. Afterwards a drag in a known state shows a
 * notice, and a notice that is not confirmed runs a ButtonActionHandler for the drag. The steps
 * share the drag, start and current fields, so update must keep its call order.
 */
package trader.order.entry.scale;

import java.awt.Component;

import jclient.FixOrder$DraggingState;

import feature.messages.Messages;

class ScaleDragTracker {

  private final ScaleModel model;
  private ScaleValues start;
  private ScaleValues current;
  private final ScalePanel$OriginOfChange origin;
  private ScaleDrag drag;
  final ScalePanel panel;

  public ScaleDragTracker(ScalePanel scalePanel, ScaleModel model,
                          ScalePanel$OriginOfChange origin) {
    panel = scalePanel;
    this.model = model;
    this.origin = origin;;
  }

  /**
   * captureDrag must run before captureStart, which reads drag; the notice comes last so it
   * formats prices the apply has just written to the panel.
   */
  public void update() {
    captureDrag();
    captureStart();
    snapAndApply();
    showDragMessage();
  }

  private void showDragMessage() {
    if (drag == null) return;
    boolean needMessage = false;
    // ZOOMED_IN shows the level-count notice on a descending scale and the lower-price notice
    // otherwise; ZOOMED_OUT swaps the two; MOVED_RIGHT shows the increment notice; any other state
    // shows none.
    switch (ScaleDrag.stateOf(drag)) {
      case ZOOMED_IN:
        if (ScalePanel.isDescending(panel)) {
          String msg = Messages.LEVELS_NOTICE.template().format(new String[]{"" + panel.levelCount()});
          needMessage = !Messages.LEVELS_NOTICE.confirm(msg);
        }
        else {
          String msg = Messages.PRICE_NOTICE.template().format(
              new String[]{ScalePanel.formatPrice(panel, ScalePanel.lowerPriceOf(panel))});
          needMessage = !Messages.PRICE_NOTICE.confirm(msg);
        }
      break;
      case ZOOMED_OUT:
        if (ScalePanel.isDescending(panel)) {
          String msg = Messages.PRICE_NOTICE.template().format(
              new String[]{ScalePanel.formatPrice(panel, ScalePanel.lowerPriceOf(panel))});
          needMessage = !Messages.PRICE_NOTICE.confirm(msg);
        }
        else {
          String msg = Messages.LEVELS_NOTICE.template().format(new String[]{"" + panel.levelCount()});
          needMessage = !Messages.LEVELS_NOTICE.confirm(msg);
        }
      break;
      case MOVED_RIGHT:
        String msg = Messages.INCREMENT_NOTICE.template().format(
            new String[]{ScalePanel.formatIncrement(panel, ScalePanel.incrementOf(panel))});
        needMessage = !Messages.INCREMENT_NOTICE.confirm(msg);
      break;
    }
    if (needMessage) {
      ButtonActionHandler applyAction = new ButtonActionHandler(panel, drag);
      ButtonActionHandler.invoke(applyAction);
    }
  }

  private void snapAndApply() {

    current = ScalePanel.currentValues(panel);

    Component field = pickField(start, current);
    if (field == null) return;

    // Double.MAX_VALUE marks a value that is not set
    if (field == ScalePanel.upperField(panel)) {
      if (ScalePanel.isDescending(panel)) {
        if (current.increment() != Double.MAX_VALUE
            && current.basePrice() != Double.MAX_VALUE) {
          adjustSize(field);
        }
      }
    }
    else if (field == ScalePanel.lowerField(panel)) {
      if (!ScalePanel.isDescending(panel)) {
        if (current.increment() != Double.MAX_VALUE
            && current.basePrice() != Double.MAX_VALUE) {
          adjustSize(field);
        }
      }
    }

    new ScaleApplier(panel, field, current, origin).apply();
  }

  private void captureDrag() {
    drag = model.currentDrag();
  }

  private void captureStart() {
    start = drag != null ? drag.startValues() : ScalePanel.currentValues(panel);
  }

  /**
   * Rounds the changed edge to a whole number of increments from the base price held in duration,
   * after clamping it to the base's side. Example: base 100, increment 0.5, upper 101.3 gives 1.3
   * / 0.5 = 2.6, rounded to 3, so 101.5; an upper of 99 clamps to 100. A lower of 98.8 gives 1.2 /
   * 0.5 = 2.4, rounded to 2, so 99.0.
   */
  private void adjustSize(Component field) {
    double duration = current.basePrice();
    double increment = current.increment();

    if (field == ScalePanel.upperField(panel)) {
      double delta = current.upperPrice();
      if (delta < duration) {
        delta = duration;
      }
      delta -= duration;
      double count = delta / increment;
      count = Math.round(count);
      delta = duration + count * increment;
      ScalePanel.setUpperPrice(panel, delta);
      current.setUpperPrice(delta);
    }
    else if (field == ScalePanel.lowerField(panel)) {
      double delta = current.lowerPrice();
      if (delta > duration) {
        delta = duration;
      }
      delta = duration - delta;
      double count = delta / increment;
      count = Math.round(count);
      delta = duration - count * increment;
      ScalePanel.setFieldValue(panel, ScalePanel.lowerField(panel), delta);
      current.setLowerPrice(delta);
    }

    if (panel.subsequentSizeField.getValueText().trim().length() == 0) {
      panel.subsequentSizeField.setValueText(panel.initialSizeField.getValueText());
    }
  }

  /**
   * Checks upper, base price, then lower, so when several fields differ from start the upper one
   * wins; null means none changed.
   */
  private Component pickField(ScaleValues start, ScaleValues current) {
    if (ScalePanel.hasChanged(panel, ScalePanel.upperField(panel), start, current)) {
      return ScalePanel.upperField(panel);
    }
    else if (ScalePanel.hasChanged(panel, panel.basePriceField, start, current)) {
      return panel.basePriceField;
    }
    else if (ScalePanel.hasChanged(panel, ScalePanel.lowerField(panel), start, current)) {
      return ScalePanel.lowerField(panel);
    }
    return null;
  }
}
