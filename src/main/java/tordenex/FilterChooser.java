package tordenex;

/**
 * What the exchange selection dialog works on: the filter panel of the basket window whose
 * filters take the chosen exchange.
 */
final class FilterChooser {

  final ParentWindow panel;

  FilterChooser(ParentWindow panel) {
    this.panel = panel;
  }
}
