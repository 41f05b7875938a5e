/*
 * Input dialog for a tab book that supplies its own name and node labels in place of the inherited
 * ones.
 */
package trader.tab;

import java.awt.Window;

import veldaren.InputDialog;

class TabDialog extends InputDialog
{
  @Override
  public String getNameLabel()
  {
    return title;
  }

  @Override
  public String getNodeLabel()
  {
    return nodeLabel;
  }
  
  final String title;
  final String nodeLabel;
  final ActivatableContainer book;

  TabDialog(ActivatableContainer book, Window parent, String title, boolean isApp, boolean okCancel, boolean renameEnabled, boolean isPaper, String nameLabel, String nodeLabel)
  {
    super(parent, title, isApp, okCancel, renameEnabled, isPaper);
    this.book = book;
    // The title field holds nameLabel, not the title passed to super, so getNameLabel returns
    // nameLabel.
    this.title = nameLabel;
    this.nodeLabel = nodeLabel;
  }
}
