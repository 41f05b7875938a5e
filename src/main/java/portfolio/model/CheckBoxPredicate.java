/*
 * Decides whether currency items are included by reading the selection page's none button.
 */
package portfolio.model;

/*
 * CheckBoxPredicate determines if the items
 * should be included based on state
 */
class CheckBoxPredicate implements CurrencySelector {
  final CurrencySelectionPage checkBox;
  final ModelTransferWizard owner;

  CheckBoxPredicate(CurrencySelectionPage panel, ModelTransferWizard owner) {
    this.checkBox = panel;
    this.owner = owner;
  }

  @Override
  public boolean isIncluded() {
    String[] sentinel = ModelInstance.getSentinel();

    boolean result = CurrencySelectionPage.getNoneButton(this.checkBox).isSelected();

    String[] sentinel1 = sentinel;

    // With the sentinel set, the result is inverted, so items are included only while the none
    // button is not selected.
    if (sentinel1 != null) {
      result = !result;
    }

    return result;
  }
}
