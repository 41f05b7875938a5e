/*
 * Horizontal transparent panel holding one subscribe button with a TargetActionListener attached;
 * triggerSubscribe gives package code access to onSubscribe.
 */
package veldaren.wintab.grid;

import feature.mdbuttons.RowOverline;
import feature.popup.PopupDisplay;

import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import veldaren.wintab.WintabFeatures;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class ServiceSubscribePanel extends JPanel
{
  private final WintabFeatures service;
  private final JButton button;
  private final ActionListener listener = new TargetActionListener(this);

  public ServiceSubscribePanel(final WintabFeatures paramWintabFeatures)
  {
    setLayout(new BoxLayout(this, 0));
    setOpaque(false);
    service = paramWintabFeatures;
    button = RowOverline.createButton(Tags.SUBSCRIBE, this);
    button.addActionListener(listener);
    button.setVisible(true);
    add(button);
  }

  /**
   * With flags present: if the service can be viewed, its popup is shown and nothing is logged;
   * otherwise it logs already subscribed when the service can be edited, and prohibited when it
   * cannot. Example: canView false and canEdit true logs the already-subscribed message.
   */
  private void onSubscribe()
  {
    final int[] flags = WintabViewMode.getFlags();
    boolean allowed = service.canView();
    if (flags != null) {
      if (allowed) {
        PopupDisplay.show(this, service.getPopup());
        if (flags != null) {
          return;
        }
      }
      allowed = service.canEdit();
    }
    if (allowed) {
      StringUtils.log("already subscribed to service: " + service);
      if (flags != null) {
        return;
      }
    }
    StringUtils.log("service is prohibited: " + service);
  }

  static void triggerSubscribe(final ServiceSubscribePanel paramServiceSubscribePanel)
  {
    paramServiceSubscribePanel.onSubscribe();
  }
}
