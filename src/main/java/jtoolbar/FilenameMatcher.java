/*
 * Matches a toolbar item by the filename of the item it was built with; ToolbarItem.readResolve
 * uses it as its second lookup.
 */
package jtoolbar;

/**
 * Matcher that compares the filename field of a toolbar item.
 */
class FilenameMatcher implements ContractGroup {
  final ToolbarItem item;

  FilenameMatcher(ToolbarItem item) {
    this.item = item;
  }

  @Override
  public boolean matches(ToolbarItem other) {
    int[] flags = ToolbarButton.getFlags();
    String otherFile = other.getFilename();
    // With flags set, a null filename on the other item returns false before equals is reached.
    if (flags != null) {
      if (otherFile == null) {
        return false;
      }
      otherFile = other.getFilename();
    }
    return otherFile.equals(ToolbarItem.getFilenameOf(this.item));
  }
}
