package jclient.action.ui2menu;

import javax.swing.JMenuItem;

import twslaunch.autorestart.AutoRestart;

/** Keeps the file menu's auto restart item shown while restarting is on and enabled until one is asked for. */
class AutoRestartItemUpdater implements Runnable {

   final FileMenu menu;
   final JMenuItem item;

   AutoRestartItemUpdater(FileMenu menu, JMenuItem item) {
      this.menu = menu;
      this.item = item;
   }

   @Override
   public void run() {
      item.setVisible(AutoRestart.isEnabled());
      item.setEnabled(!AutoRestart.isRestartPending());
   }
}
