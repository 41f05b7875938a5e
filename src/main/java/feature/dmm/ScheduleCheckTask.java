package feature.dmm;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JFrame;

import jclient.Contract2;

/**
 * Runs the check scheduled by the gate: when the gate says the client should show, its modal dialog
 * opens over the active frame.
 */
class ScheduleCheckTask implements Runnable {
   final DmmGate gate;
   final Contract2 client;

   ScheduleCheckTask( DmmGate gate, Contract2 client) {
      this.gate = gate;
      this.client = client;
   }

   @Override
   public void run() {
      if( !gate.shouldShow( client) ) {
         return;
      }
      Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
      DmmDialog dialog = new DmmDialog( active instanceof JFrame ? (JFrame) active : null, client);
      dialog.setLocationRelativeTo( active);
      dialog.setVisible( true);
   }
}
