package trader.order.confirm.muni;

import javax.swing.JOptionPane;

import jsecdef.SecdefResponse;

/**
 * Runs on the event thread once the readiness gate has its definition file: the file's bonds go
 * into the step, and a title and message that came with it are shown to the user.
 */
class dividendsSplitsKey implements Runnable {
   final ReadinessGate gate;

   dividendsSplitsKey(ReadinessGate gate) {
      this.gate = gate;
   }

   @Override
   public void run() {
      SecdefResponse file = ReadinessGate.getFile(this.gate);
      ComparableBondsPanel2.applyResponse(this.gate.owner, file == null ? SecdefResponse.BS : file);
      String message = this.gate.getMessage();
      if (this.gate.isTextLoaded() && message != null && !message.isEmpty()) {
         JOptionPane.showMessageDialog(this.gate.owner, message, this.gate.getTitle(), JOptionPane.INFORMATION_MESSAGE);
      }
   }
}
