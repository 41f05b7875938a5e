/*
 * Runs the ActionListener mapped to an activated link's description, with the owning pane as the
 * source and "#action" as the command. A link with no mapping only logs a warning that quotes the
 * whole message.
 */
package jutils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This class handles the HREF links in message dialogs and invokes the corresponding action (more
 * flexible version of LinkHandler).
 */
class MappedLinkHandler implements HyperlinkListener {
  final HtmlMessagePane owner;
  final Map actions;
  final String msg;

  MappedLinkHandler(HtmlMessagePane owner, Map actions, String msg) {
    this.owner = owner;
    this.actions = actions;
    this.msg = msg;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
      String urlSrt = e.getDescription();
      // With exactly one mapping, its listener runs whatever the description; e.g. {"a": L} runs L
      // for a click on "b".
      ActionListener al = actions.size() == 1
          ? (ActionListener) actions.values().iterator().next()
          : (ActionListener) actions.get(urlSrt);
      if (al != null) {
        al.actionPerformed(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED, "#action"));
        return;
      }
      StringUtils.logWarning("Unknown url action in the message:" + msg);
    }
  }
}
