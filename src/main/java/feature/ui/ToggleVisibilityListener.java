/*
 * Shows or hides a component as its divider panel expands or collapses. It then resizes a JPanel
 * parent to its preferred size so the toolbar fits the change.
 */
package feature.ui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ToggleVisibilityListener implements ChangeListener
{
  final Component         panel_;
  final boolean           inv_;
  final DividerComponent  divider_;

  ToggleVisibilityListener(final Component pane, final boolean inv, final DividerComponent dc)
  {
    panel_ = pane;
    inv_ = inv;
    divider_ = dc;
  }

  @Override
  public void stateChanged(final ChangeEvent e)
  {
    // With inv_ true the component is visible only while the panel is expanded; with false, only
    // while it is collapsed.
    panel_.setVisible(inv_ ? divider_.isExpanded() : !divider_.isExpanded());

    final Container p = panel_.getParent();
    if (p instanceof JPanel)
    {
      final JPanel toolbar = (JPanel) panel_.getParent();
      toolbar.setSize(toolbar.getPreferredSize());
    }
  }
}
