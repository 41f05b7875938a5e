package feature.livetv;

import javax.swing.JLabel;

/**
 * The options button of a player view: a label whose clicks switch the content model's option. It
 * keeps the state it last showed, so a click turns the option to the opposite of what the user saw.
 */
class MarketplaceReimportCallback {
   MarketplaceReimportCallback(EventTypeMapping mapping, JLabel label) {
      this.mapping = mapping;
      this.label = label;
      this.toggled = EventTypeMapping.getOptions(mapping).getCurrent().isToggled();
      this.label.addMouseListener(new LiveTVMouseAdapter(this, mapping));
      show();
   }

   static boolean isToggled(MarketplaceReimportCallback owner) {
      return owner.toggled;
   }

   static void setToggled(MarketplaceReimportCallback owner, boolean toggled) {
      owner.toggled = toggled;
   }

   /** Shows the cached state on the label and tells the views of the content model. */
   static void update(MarketplaceReimportCallback owner) {
      owner.show();
      owner.mapping.refresh();
   }

   private void show() {
      label.setEnabled(toggled);
      label.repaint();
   }

   JLabel getLabel() {
      return label;
   }

   final EventTypeMapping mapping;
   private final JLabel label;
   private boolean toggled;
}
