package jtoolbar;

import java.awt.event.MouseEvent;

import ji18n.Language;

/**
 * Removes the selected separator from the toolbar.
 */
class RemoveSeparatorAction extends ToolbarItemMenuItem {
  final JtsToolbar toolbar;

  /**
   * Constructs the action for the supplied toolbar.
   *
   * @param toolbar toolbar owning the separator
   */
  private RemoveSeparatorAction(JtsToolbar toolbar) {
    super(toolbar);
    this.toolbar = toolbar;
  }

  /**
   * Resolves the toolbar item associated with the event source.
   *
   * @param e mouse event that triggered the removal
   * @return toolbar item to remove
   */
  @Override
  public ToolbarItem createItem(MouseEvent e) {
    int[] flags = ToolbarButton.getFlags();
    Object source = e.getSource();
    if (flags != null) {
      // Sources that are not item providers return null only when getFlags returns non-null;
      // otherwise the cast below throws ClassCastException.
      if (!(source instanceof ToolbarItemProvider)) {
        return null;
      }
      source = e.getSource();
    }
    ToolbarItemProvider owner = (ToolbarItemProvider) source;
    return owner.getItem();
  }

  /**
   * Provides the localised label for the removal option.
   *
   * @return localised label
   */
  @Override
  public String getLabel() {
    return Language.getText("Remove_Separator");
  }

  /**
   * Constructs the action from other classes.
   *
   * @param toolbar toolbar owning the separator
   * @param access  unused access marker
   */
  RemoveSeparatorAction(JtsToolbar toolbar, ConstructorAccess access) {
    // Delegates to the private constructor; the access argument is never read.
    this(toolbar);
  }
}
