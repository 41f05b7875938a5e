/*
 * Shows a warning dialog for an order message and reports whether the user confirmed. showDialog
 * first compares the message's flags with a static set of suppressed flags shared by every dialog;
 * on any overlap it only logs and returns true. Otherwise it builds the dialog on a Frame or
 * Dialog owner, shows it and returns the confirmed field, which stays false unless setConfirmed
 * changes it. applySelections disposes the dialog, then applies a preset or opens the presets
 * configuration, and adds the message's flags to the suppressed set when that box is ticked.
 */
package trader.order;

import feature.configure.ConfigurationCommand;
import feature.configure.ConfigurationNode;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.namedef.OrderPresets;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.WindowConstants;

import jclient.ClientContext;
import jclient.OrderMessage;

import veldaren.BaseDialog;
import veldaren.OrderListener;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;

/**
 * Modal warning dialog shown for an order message.
 */
public class OrderMessageDialog
  extends BaseDialog
{
  // members
  private static int suppressedFlags;
  
  /**
   * Set by initialize before createButtonPanel runs, because the button panel reads isSuppressible
   * from it.
   */
  private OrderMessage message;
  /**
   * Starts false, so showDialog returns false unless setConfirmed stores true before show returns.
   */
  private boolean confirmed = false;

  /**
   * Only one of these two checkboxes is added to the panel, chosen by message.isSuppressible.
   */
  private final TagCheckBox applyCheckBox = new TagCheckBox( Tags.APPLY_PRESETS );
  private final TagCheckBox suppressCheckBox = new TagCheckBox( Tags.SUPPRESS_WARNING );
  /**
   * alternateAction creates the cancel button and defaultAction the transmit button; both are
   * given this dialog.
   */
  private final ActionBase alternateAction = new StaticDynamicToggle( this, Tags.CANCEL );
  private final ActionBase defaultAction = new TooltipPaneListener( this, Tags.TRANSMIT );


  private OrderMessageDialog(Frame owner, OrderMessage message)
  {
    super(owner, StringUtils.getAppTitle(), true);
    initialize(message);
  }

  private OrderMessageDialog(Dialog owner, OrderMessage message)
  {
    super(owner, StringUtils.getAppTitle(), true);
    initialize(message);
  }


  /**
   * Concocts a modal popup dialog with appropriate messages and
   * buttons for the message provided.
   * @return true if the dialog was confirmed or the warning is suppressed
   */
  public static boolean showDialog(Component component, OrderMessage message)
  {
    OrderMessageDialog dialog;
    // A bitwise AND of zero means none of the message's flags is suppressed yet. For example,
    // flags 0b0100 against suppressed 0b0011 give 0 and the dialog is shown, while suppressed
    // 0b0110 give 0b0100 and the dialog is skipped.
    if(  (suppressedFlags & message.getFlags()) == 0 )
    {
      if( component instanceof Frame )
      {
        dialog = new OrderMessageDialog( (Frame)component, message );
        // confirmed is read right after show returns, which relies on the dialog being modal as
        // the class comment says.
        dialog.show();
        return dialog.confirmed;
      }
      if( component instanceof Dialog )
      {
        dialog = new OrderMessageDialog( (Dialog)component, message );
        dialog.show();
        return dialog.confirmed;
      }
      // Any other component, including null, falls back to a dialog with no owner Frame.
      dialog = new OrderMessageDialog( (Frame)null, message );
      dialog.show();
      return dialog.confirmed;
    }
    else
    {
      StringUtils.logInfo( "Failure warning is suppressed for message:\n" + message.getText() );
      return true;
    }
  }


  /**
   * Common initialization code for both dialog types
   */
  private void initialize(OrderMessage message)
  {
    this.message = message;
    setLayout(new BoxLayout(getContentPane() , BoxLayout.PAGE_AXIS));
    // The option pane supplies the message text and the question icon; its own options are emptied
    // so that only the custom button row offers choices.
    JOptionPane pane = new JOptionPane( message.getText(), JOptionPane.QUESTION_MESSAGE );
    pane.setOptions(new Object[0]);
    add( pane );

    JPanel buttonPanel = createButtonPanel();
    add(buttonPanel);
    add(ComponentUtils.createSpacer());
    // pack comes after every child is added so the size fits them, and centering comes after pack
    // so it uses the final size.
    this.pack();
    ComponentUtils.setupRootPane((RootPaneContainer) this);
    StringUtils.centerWindow(this);
    setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
  }


  /**
   * Builds the bottom row with the checkbox and the buttons for
   * cancelling and transmitting.
   */
  private JPanel createButtonPanel()
  {
    final JPanel buttonSuperPanel = new JPanel();
    buttonSuperPanel.setLayout(new BoxLayout(buttonSuperPanel, BoxLayout.LINE_AXIS));
    buttonSuperPanel.add(ComponentUtils.createMargin());
  
    // A suppressible message offers the suppress checkbox, and any other message offers the
    // apply-presets checkbox.
    if( !message.isSuppressible() )
      buttonSuperPanel.add(applyCheckBox);
    else
      buttonSuperPanel.add(suppressCheckBox);
  
    buttonSuperPanel.add( Box.createHorizontalGlue() );
    buttonSuperPanel.add(ComponentUtils.createMargin());
    JButton cancelButton = alternateAction.createButton();
    JButton transmitButton = defaultAction.createButton();
  
    //
    // Put the transmit and cancel buttons into their btnpanel...
    //
    OrderListener btnpanel = new OrderListener();
    btnpanel.setLayout(new BoxLayout(btnpanel, BoxLayout.LINE_AXIS));
    btnpanel.add(cancelButton);
    btnpanel.add(ComponentUtils.createSpacer());
    btnpanel.add(transmitButton);
    buttonSuperPanel.add(btnpanel);
  
    buttonSuperPanel.add(ComponentUtils.createMargin());
    // alignButtons is called only after both buttons have been added to btnpanel.
    btnpanel.alignButtons();
  
    //
    // Implement return on Transmit...
    //
    this.getRootPane().setDefaultButton(transmitButton);
    return buttonSuperPanel;
  }


  /**
   * This actually applies the user's selections made via the
   * checkboxes.
   */
  private void applySelections() 
  {
    // The dialog is disposed first and the checkbox states are read afterwards, since the
    // components stay readable after disposal.
    this.dispose();

    if( applyCheckBox.isSelected() )
    {
      // The preset is applied directly only when both its name and value are present. Otherwise
      // the default order settings node is opened over the main frame, or an error is logged when
      // that node is not found.
      if( message.getPresetName() != null && message.getPresetValue() != null )
        OrderPresets.apply(message.getPresetName(), message.getPresetValue());
      else
      {
        // nothing to apply directly: open the presets configuration instead
        ClientContext cc = ClientContext.getInstance();
        ConfigurationNode presetsNode = 
            cc.getConfigurator().findNode( ConfigTreeNode.DEFAULT_ORDER_SETTINGS_TAG );
        if( presetsNode != null )
          cc.getConfigurator().open(presetsNode, cc.getMainFrame(), true, ConfigurationCommand.NONE, null );
        else
          StringUtils.logError("Failed to open Presets configurations!");
      }
    }

    if( suppressCheckBox.isSelected() )
    {
      // OR-ing the flags into the static field suppresses them for every later showDialog call.
      // For example, suppressed 0b0001 with message flags 0b0100 becomes 0b0101.
      suppressedFlags |= message.getFlags();
    }
  }


  // Used by the dialog's actions.
  static boolean setConfirmed( OrderMessageDialog dialog, boolean confirmed )
  {
    // Returns the stored value so the result can be used directly in an expression.
    dialog.confirmed = confirmed;
    return confirmed;
  }

  static void applyUserSelections( OrderMessageDialog dialog )
  {
    // Gives code outside this class a way to run the private applySelections.
    dialog.applySelections();
  }
}
