package feature.date;

/**
 * Recolours a date part field for its text once it gains focus.
 */
class BackgroundUpdater implements Runnable {
  final DateTextField field;

  BackgroundUpdater(final DateTextField field) {
    this.field = field;
  }

  @Override
  public void run() {
    DateTextField.refreshBackground(field);
  }
}
