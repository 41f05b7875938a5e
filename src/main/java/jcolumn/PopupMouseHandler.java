/*
 * Hides a HyperLinkTooltip after its hide delay by calling HyperLinkTooltip.requestHide, which
 * restarts the tooltip's timer with that delay. The tooltip constructors register it on the owner,
 * as a mouse listener and, outside debug or in release mode, as a motion listener. Clicks,
 * presses, releases, drags and entering do nothing.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;

import jutils.StringUtils;

/**
 * Popup mouse listener.
 *
 * <p>
 * Hides the popup upon mouse exit (after delay) or when the mouse enters
 * another cell of the table.
 */
class PopupMouseHandler implements MouseListener, MouseMotionListener {
  final HyperLinkTooltip owner;

  @Override public void mouseClicked(MouseEvent e) {
  }

  @Override public void mouseEntered(MouseEvent e) {
  }

  @Override public void mouseExited(MouseEvent e) {
    HyperLinkTooltip.requestHide(owner);
  }

  @Override public void mousePressed(MouseEvent e) {
  }

  @Override public void mouseReleased(MouseEvent e) {
  }

  @Override public void mouseDragged(MouseEvent e) {
  }

  /**
   * In release mode, a move on another component hides the popup; a move on a non-table owner or
   * inside the trigger cell keeps it; a move to another cell hides it. Outside release mode, only
   * a move on a component other than the trigger's hides it.
   */
  @Override public void mouseMoved(MouseEvent e) {
    final boolean sameComponent = StringUtils.areEqual(e.getComponent(), HyperLinkTooltip.getTriggerEvent(owner).getComponent());
    final boolean isTable = e.getComponent() instanceof JTable;
    final boolean releaseMode = Column.isReleaseMode();
    final boolean sameTableCell = HyperLinkTooltip.inSameTableCell(owner, e);
    if (releaseMode) {
      if (!sameComponent) {
        HyperLinkTooltip.requestHide(owner);
        return;
      }
      if (!isTable || sameTableCell) {
        return;
      }
    } else if (sameComponent) {
      return;
    }
    HyperLinkTooltip.requestHide(owner);
  }
  
  private PopupMouseHandler(HyperLinkTooltip owner){
    this.owner = owner;
  }

  /**
   * The ignored second argument only selects this package-visible constructor.
   */
  PopupMouseHandler(HyperLinkTooltip owner, GlobalMouseWatcher ignore) {
    this(owner);
  }
};
