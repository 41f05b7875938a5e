package feature.mt.shared.reuters;

import twslaunch.jutils.StringHandler;

/**
 * Parses one entry string, fills a missing label or detail from the configured replacements and
 * adds the result to the target's item list. Strings that ReutersEntry.parse rejects add nothing.
 */
final class HeadlineRewriter implements StringHandler {
  final String firstReplacement;
  final String secondReplacement;
  final ReutersTagSet target;
  
  HeadlineRewriter(final String firstReplacement, final String secondReplacement, final ReutersTagSet target) {
    this.firstReplacement = firstReplacement;
    this.secondReplacement = secondReplacement;
    this.target = target;
  }
  
  @Override
  public void handle(String current) {
    boolean notCompressed = ReutersTagSet.isNotCompressed();
    final ReutersEntry entry = ReutersEntry.parse(current);
    if (entry != null) {
      // a replacement is used only when it is set and the entry lacks that value
      boolean replaceFirst = !notCompressed && !"NOT_COMPRESSED".equals(this.firstReplacement)
          && this.firstReplacement != null && entry.getLabel() == null;
      boolean replaceSecond = !notCompressed && !"NOT_COMPRESSED".equals(this.secondReplacement)
          && this.secondReplacement != null && entry.getDetail() == null;
      // With compressed off, nothing is added, not even the unchanged entry.
      if (notCompressed) {
        return;
      }
      if (replaceFirst || replaceSecond) {
        // Code and extra always carry over from the parsed entry.
        ReutersEntry rewritten = new ReutersEntry(entry.getCode(), replaceFirst ? this.firstReplacement : entry.getLabel(), entry.getExtra(), replaceSecond ? this.secondReplacement : entry.getDetail());
        ReutersTagSet.itemsOf(this.target).add(rewritten);
        return;
      }
      ReutersTagSet.itemsOf(this.target).add(entry);
    }
  }
}
