package jclient.action.ui2menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import jclient.ClientContext;

import twslaunch.autorestart.AutoRestart;

import trader.common.tag.Tags;

/**
 * The file menu's on-demand restart item: ends the session and closes the main window with a
 * restart asked for. It is disabled while a restart is already under way.
 */
class SimpleActionItem extends JMenuItem implements ActionListener {

   SimpleActionItem() {
      super(Tags.RESTART.getText());
      setEnabled(!AutoRestart.isRestartPending());
      addActionListener(this);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      setEnabled(false);
      ClientContext.getInstance().lifecycle().restart();
   }
}
