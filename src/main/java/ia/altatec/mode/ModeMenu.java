package ia.altatec.mode;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import ji18n.Language;

import veldaren.menu.MenuFactory;

import jutils.StringUtils;

import ia.altatec.model.ContinuousContractModel;

/**
 * Enum with no constants, used only as a holder for the static addTo.
 */
public enum ModeMenu {
  ;

  /**
   * Add the mode menu to the specified menu
   *
   * @param pm         menu to add to
   * @param controller controller
   */
  public static void addTo(JPopupMenu pm, ContinuousContractModel controller) {
    var guard = ModeChangeEvent.getGuard();
    /* remote server item */
    JCheckBoxMenuItem remote = new JCheckBoxMenuItem(Language.get("Remote_Server"));
    /* local pc item */
    JCheckBoxMenuItem local = new JCheckBoxMenuItem(Language.get("Local_PC"));

    /* header */
    pm.add(MenuFactory.createTitle(Language.get("Mode")));
    pm.add(remote);
    pm.add(local);

    /* add listener */
    remote.addActionListener(new RemoteServerModeAction(controller));
    local.addActionListener(new LocalPcModeAction(controller));
    pm.addPopupMenuListener(new ModeMenuVisibilityListener(remote, controller, local));

    if (!StringUtils.check()) {
      ModeChangeEvent.setGuard(new int[1]);
    }
  }
}
