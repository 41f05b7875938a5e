package jcolumn;

/**
 * Runs once the edit that removed text from a DigitPrefixFilter has finished: the text it kept is
 * dropped, so only an insert within that same edit (such as a replacement) can put it back.
 */
final class DigitPrefixRefresh implements Runnable {
  final DigitPrefixFilter filter;

  DigitPrefixRefresh(DigitPrefixFilter filter) {
    this.filter = filter;
  }

  @Override
  public void run() {
    filter.lastText = null;
  }
}
