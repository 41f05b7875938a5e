package ia.altatec.mode;

import com.ib.nia.refstore.Channel;

import ia.altatec.model.ContinuousContractModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "Local PC" item of the mode menu: asks the switcher to compute the curves on this machine.
 */
final class LocalPcModeAction implements ActionListener {
  final ContinuousContractModel controller;

  LocalPcModeAction(ContinuousContractModel controller) {
    this.controller = controller;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    /* the switcher picks the request up from the model's events */
    controller.getCallback().accept(new ModeRequest(Channel.Mode.Frontend));
  }
}
