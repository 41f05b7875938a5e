package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.configure.panels.OptionsPanel;
import feature.configure.plugins.custom.PluginItem;

class OpenPluginAction implements ActionListener
{
   final OrderLinkPanel owner;

   OpenPluginAction(OrderLinkPanel panel) {
      owner = panel;
   }

   //----------------------------------------
   @Override
   public void actionPerformed(final ActionEvent e)
   {
      // The plugin is looked up on every action, not cached. The cast throws ClassCastException if
      // its editor is not an OptionsPanel.
      final PluginItem link =
         OrderLinkPanel.getSettingsStatic().configuration().plugins().customPlugins().orderLinkPlugin();
      ((OptionsPanel)link.getEditor()).showPlugin(link);
   }
}
