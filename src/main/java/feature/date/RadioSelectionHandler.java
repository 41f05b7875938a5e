package feature.date;

/**
 * Time editor of a {@link RadioPanel}: editing the time, or moving focus into it, selects the
 * panel's time button, so the edited time becomes the panel's value.
 */
class RadioSelectionHandler extends DateSelectionHandler {
  final RadioPanel panel;

  RadioSelectionHandler(RadioPanel panel, int columnCount, boolean useSeconds) {
    super(columnCount, useSeconds);
    this.panel = panel;
  }

  @Override
  protected void notifyChanged() {
    selectTime();
  }

  @Override
  protected void notifyFocusChanged() {
    selectTime();
  }

  private void selectTime() {
    // The panel is not yet assigned while the super constructor wires the editors.
    if (panel == null || getTime() == null) {
      return;
    }
    panel.setValue(getTime());
    panel.onSelect();
  }
}
