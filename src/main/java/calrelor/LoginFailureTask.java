/*
 * Reports a failed order-routing login for its CtciConnector. It logs the described error, marks
 * the order-routing server as down with the connection-failure reason and logs the exception. A
 * FinancialValue failure with no remote connection reopens the editable settings window with the
 * message. Other failures shut down circuits for the port and the ccp circuit's address, when one
 * is set, and then restart the server socket.
 */
package calrelor;

import jutils.StringUtils;

import twslaunch.jconnection.Circuits;
import twslaunch.jconnection.DisconnectReason;

class LoginFailureTask implements Runnable {
   final Exception m_exception;
   final int m_svrSocketPort;
   final CtciConnector owner;

   LoginFailureTask(final CtciConnector owner, final Exception e, final int svrSocketPort) {
      this.owner = owner;
	   m_exception = e;
	   m_svrSocketPort = svrSocketPort;
   }

   @Override
   public void run() {
      final String msg = CtciConnector.describeLoginErrorOf(owner, m_exception);
      final StringUtils[] flags = GatewayFrame.getFlags();
      CtciConnector.logMessage(msg);
      CtciConnector.contextOf(owner).setOrderRoutingServerStatus(false, DisconnectReason.DISCONNECT_ON_CONNECTION_FAILURE);
      CtciConnector.contextOf(owner).logException(m_exception);
      // With flags present, the settings window path returns early, and the server socket is not
      // restarted.
      if ( flags != null && m_exception instanceof FinancialValue) {
         if ( flags == null || ( ! CtciConnector.isRemoteConnected(owner))) {
            CtciConnector.contextOf(owner).showMessage(msg);
            CtciConnector.contextOf(owner).getSettings().setEditable(true);
            CtciConnector.contextOf(owner).getSettings().setVisible(true);
            if ( flags != null) {
               return;
            }
         }
      }
      if ( flags != null && CtciConnector.ccpCircuitOf(owner) != null) {
         CtciConnector.shutdownCircuitsOf(owner, m_svrSocketPort, Circuits.toAddress(CtciConnector.ccpCircuitOf(owner)));
      }
      CtciConnector.startServerSocketOf(owner);
   }


}
