package trader.common.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggle listener of an options panel: the button of the expanded panel switches to the
 * collapsed one, and the "Fewer options" button of the collapsed panel switches back.
 */
class OptionsToggleListener implements ActionListener
{
   private final OptionsTogglePanel panel;

   OptionsToggleListener ( OptionsTogglePanel panel )
   {
      this.panel = panel;
   }

   @Override
   public void actionPerformed ( ActionEvent e )
   {
      boolean expand = e.getSource () == OptionsTogglePanel.getFewerButton ( panel );
      panel.setExpanded ( expand );
      panel.revalidate ();
      panel.repaint ();
   }
}
