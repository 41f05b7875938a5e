package trader.order.confirm.muni;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ji18n.Language;

import trader.common.tag.Tags;

/**
 * Makes the action button of the comparable bonds step: a click opens a menu with the bond's
 * description, the order window and the request for quotes on the comparable bonds.
 */
class ButtonFactory {
   final ComparableBondsPanel2 panel;
   private final Tags tag;

   ButtonFactory(ComparableBondsPanel2 panel, Tags tag) {
      this.panel = panel;
      this.tag = tag;
   }

   JButton createButton() {
      JButton button = new JButton(this.tag.text());
      button.setFocusable(false);
      button.addActionListener(e -> {
         JPopupMenu menu = createMenu();
         menu.show(button, 0, button.getHeight());
      });
      return button;
   }

   private JPopupMenu createMenu() {
      JPopupMenu menu = new JPopupMenu();
      JMenuItem description = new JMenuItem(Language.get("Description"));
      description.addActionListener(e -> ComparableBondsPanel2.openDescriptionDialog(this.panel));
      JMenuItem order = new JMenuItem(Language.get("Order"));
      order.addActionListener(e -> ComparableBondsPanel2.openOrderDialog(this.panel));
      JMenuItem quotes = new JMenuItem(Language.get("Request_Quotes"));
      quotes.addActionListener(e -> ComparableBondsPanel2.openRequestWizard(this.panel));
      menu.add(description);
      menu.add(order);
      menu.add(quotes);
      return menu;
   }
}
