package feature.autocancel;

import feature.messages.Message2;
import feature.messages.MessageDialog;
import feature.messages.MessageUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.plaf.JtsOptionPaneUI;
import veldaren.plaf.modern.ModernOptionPaneUI;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.ModalDialog;
import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * A notice dialog bound to its manager, so that every window it creates reports closing to that
 * manager.
 */
public final class AutoCancelMessage extends MessageDialog {

   final AutoCancelOrderMgr owner;

   public AutoCancelMessage(AutoCancelOrderMgr parent, Component pa, String msg, int type, String title, Message2 mio) {
      super(pa, msg, type, title, mio);
      this.owner = parent;
   }

   @Override
   public ModalDialog createDialog(boolean pause) {

      ModalDialog dialog = super.createDialog(pause);
      // Each created dialog gets the owner's single listener instance. A dialog built without this
      // step would not notify the manager when it closes.
      dialog.addWindowListener(AutoCancelOrderMgr.getWindowListener(owner));	
		
      return dialog;
   }

   /**
    * This method overrides the {@code createOptionPaneUI} method and
    * creates a different {@code JtsOptionPaneUI} instance.
    *
    * If the Modern Look and Feel is enabled, this method will create
    * {@link ModernOptionPaneUI} with
    * {@link ModernOptionPaneUI.OptionPaneMode#CHECKBOX CHECKBOX}
    * option pane mode.
    *
    * Otherwise this method will return a {@code MessageUI} instance
    * whose button area shows an informational label above the
    * standard buttons.
    *
    * @return the {@code JtsOptionPaneUI} UI.
    *
    * @see MessageUI#createButtonArea
    */
   @Override
   protected JtsOptionPaneUI createOptionPaneUI() {

      JtsOptionPaneUI ui;

      String openLog = AutoCancelOrderMgr.getSessionTag();
      boolean dim = ModernLookAndFeel.e();

      // The checkbox-style modern pane is used only when the modern look is active and no session
      // tag is set. In every other case the labelled variant is used.
      if (dim && openLog == null) {
         ui = new ModernOptionPaneUI(
            ModernOptionPaneUI.OptionPaneMode.CHECKBOX);
      }
      else {
         // a label is placed above the standard buttons
         ui = new MessageUI() {

            @Override
            protected Container createButtonArea() {

               JPanel outerPane = new JPanel();

               outerPane.setLayout(new BorderLayout());
               // The label text is rebuilt from the client's be().a() value each time a button
               // area is created.
               JLabel infoText = new JLabel(Tags.Oz.a(new String[]{AutoCancelOrderMgr.getClient().be().a()}));
               infoText.setBorder(
                  BorderFactory.createEmptyBorder(10, 20, 10, 20));
               outerPane.add(infoText, BorderLayout.NORTH);
               outerPane.add(super.createButtonArea(), BorderLayout.CENTER);

               // The tag is static, so setting it here switches later dialogs and all managers to
               // the tagged branches.
               if (StringUtils.ap()) {
                  AutoCancelOrderMgr.setSessionTag("dFjjxc");
               }
               return outerPane;
            }

         };
      }

      return ui;
   }
}
