package veldaren.spinner;

/**
 * Text editor of a price spinner. A value taken from the hot list is parsed as a price and set
 * on the spinner; text that is no price stays as typed.
 */
public class PriceEditor extends SpinnerTextEditor {

  private final PriceEditorModel model;

  public PriceEditor(final PriceEditorModel model) {
    super(model.getPriceSpinner());
    this.model = model;
  }

  public PriceEditorModel getModel() {
    return model;
  }

  @Override
  public void value(final String text) {
    final Object price = model.parsePrice(text);
    if (price == null || price instanceof String) {
      setValueFromSuperClass(text);
      return;
    }
    getSpinner().setValue(price);
  }

  /** Puts the text in the editor as it is, without reading it as a price. */
  protected void setValueFromSuperClass(final String text) {
    super.value(text);
  }
}
