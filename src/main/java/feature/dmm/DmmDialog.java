/*
 * Modal dialog for entering depth settings for a Contract2 client: a price value in sizeField and
 * a sequence number in priceField. Construction attaches a logger to the client and builds a
 * header, plus an account detail line in some cases. It then fills the fields from the client's
 * depth defaults and queues EnabledUpdater to set the OK button. onOk parses and validates the
 * price, checks the sequence and submits a DepthRequest to the depth service, and dispose detaches
 * the logger. Most branches read the shared DmmGate flag.
 */
package feature.dmm;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.ClassLogger;
import jclient.InstanceListener;
import jclient.AppContext;
import jclient.Record;

import ixnorel.ErrorText;

import jfix.DepthRequest;
import jfix.ColumnFilter;

import ji18n.Language;

import veldaren.TipComponent;
import veldaren.plaf.ThemeManager;
import veldaren.spinner.ComponentSpinnerBase;
import veldaren.spinner.QuantitySpinnerModel;
import veldaren.spinner.QuantitySpinner;
import veldaren.spinner.ActionHandler2;

import jutils.ColorPalette;
import jutils.BaseDialog;
import jutils.StringUtils;
import jutils.Quantity;

import trader.common.PriceCalculator;
import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.order.confirm.ValueField;

import twslaunch.veldaren.FixRequestEntry;
import twslaunch.trader.common.tag.Tag;

class DmmDialog extends BaseDialog {
   /**
    * When neither filter check in needsDetail decides, an account name longer than this goes on
    * its own detail line. A 21-character name qualifies and a 20-character one does not.
    */
   private static final int LONG_TEXT_LIMIT = 20;
   private final Contract2 client;
   /**
    * Added to the client in the constructor and removed only in dispose.
    */
   private final InstanceListener logger = new ClassLogger( DmmDialog.class);
   /**
    * In onOk its text is parsed as a price and sent as the request price. It sits under the
    * DEPTH_GUIDELINE label.
    */
   private final ActionHandler2 sizeField = new ActionHandler2();
   /**
    * Its integer value becomes the lot size of the DepthRequest, and empty text or zero is
    * rejected in onOk. It sits under the DEPTH_SEQUENCE label.
    */
   private final QuantitySpinner priceField = new QuantitySpinner( true);
   private final ValueField headerLabel = new ValueField();
   private final ValueField detailLabel = new ValueField();
   /**
    * Runs through scheduleEnableUpdate to set whether the OK button is enabled.
    */
   private final Runnable updateTask = new EnabledUpdater( this);

   public DmmDialog( JFrame parent, Contract2 client) {
      super( parent, true);
      // The gate is read once here. The detail-label rows and the closing flag call below all
      // follow this one value.
      boolean da = DmmGate.isDisabled();
      this.client = client;
      this.client.addListener( this.logger);
      JPanel p = ComponentUtils.createPanel( 3);
      p.add( ComponentUtils.createSpacer() );
      p.add( this.headerLabel);
      // Only while the gate is disabled does the panel get a trailing spacer. It also gets the
      // detail label, when the account has a name and needsDetail agrees.
      if( da ) {
         if( StringUtils.isNotEmpty( this.client.getAccountInfo().getAccountName() ) && needsDetail() ) {
            p.add( this.detailLabel);
         }
         p.add( ComponentUtils.createSpacer() );
      }

      JPanel inputPanel = new JPanel( new FixRequestEntry( 3, 10, 5));
      inputPanel.setBorder( BorderFactory.createEmptyBorder( 5, 10, 10, 10));
      // Each row goes in as label, field, tip, so the order of these adds fixes where each
      // component appears in the layout.
      inputPanel.add( Tags.DEPTH_GUIDELINE.createLabel() );
      inputPanel.add( this.sizeField);
      inputPanel.add( TipComponent.create( Language.getText( "Depth_Guideline_Tip") ) );
      inputPanel.add( Tags.DEPTH_SEQUENCE.createLabel() );
      inputPanel.add( this.priceField);
      inputPanel.add( TipComponent.create( Language.getText( "Depth_Sequence_Tip") ) );
      p.add( inputPanel);
      this.setContent( (JComponent) p);
      this.setTitle( Tags.DEPTH_SETTINGS.text() );
      ValueChangeListener updateListener = new ValueChangeListener( this);
      this.sizeField.addValueListener( updateListener);
      this.priceField.addValueListener( updateListener);
      // Queued with invokeLater. When the constructor runs on the event thread, the check
      // therefore sees the values that populateFields sets next.
      this.scheduleEnableUpdate();
      this.populateFields();
      this.pack();
      this.positionOnScreen();
      ComponentUtils.installWindowHandler( this, new WindowListenerAdapter( this));
      if( !da) {
         StringUtils.setFlag( StringUtils.getFlag() );
      }

   }

   /**
    * Decides whether the account name gets its own line instead of being appended to the title.
    * With the gate enabled, only whether the client filter is active counts. Otherwise an active
    * filter on an ungrouped client, or a long account name, is enough. Example: gate disabled,
    * inactive filter, 25-character name gives true.
    */
   private boolean needsDetail() {
      boolean longAccount = DmmGate.isEnabled();
      boolean feeder = this.client.getFilter().isActive();
      if( longAccount ) {
         return feeder;
      }

      if( feeder && !this.client.isGrouped() ) {
         return true;
      }

      // A null account name counts as length 0, so it never qualifies here.
      int acct_len = StringUtils.nullToEmpty( this.client.getAccountInfo().getAccountName() ).length();
      return acct_len > LONG_TEXT_LIMIT;
   }

   /**
    * Styles both labels, sets the header and detail text, installs the size field's model, and
    * loads starting values from the client's depth defaults.
    */
   private void populateFields() {
      Color textColor = ColorPalette.HEADER_FOREGROUND;
      this.headerLabel.setForeground( textColor);
      this.headerLabel.setFont( ComponentUtils.toBold( this.headerLabel.getFont() ) );
      this.headerLabel.setText( this.buildTitle() );
      boolean longAccount = DmmGate.isEnabled();
      this.detailLabel.setForeground( textColor);
      this.detailLabel.setFont( ComponentUtils.toBold( this.detailLabel.getFont() ) );
      this.detailLabel.setText(formatAccount() );
      Color bg = ThemeManager.getInstance().panelBackground();
      this.headerLabel.setBackground( bg);
      this.detailLabel.setBackground( bg);
      this.sizeField.installModel(  new ComponentSpinnerBase( this.client,  this.sizeField) );
      // valid checks the depth-default price. With the gate enabled it also guards loading the
      // default sequence.
      boolean valid = StringUtils.isValid( this.client.getQuoteData().getDepthDefaults().getPrice() );
      // With the gate enabled the method returns here. That is before priceField gets its
      // QuantitySpinnerModel and before sizeField gets any starting value.
      if( longAccount) {
         if( valid) {
            this.priceField.setValue( Quantity.of( (long)this.client.getQuoteData().getDepthDefaults().getSequence() ) );
         }
         this.priceField.setValue( null);
         return;
      }

      // The starting price falls back from the depth-default price to the client's SHOW_QUOTE
      // price. If neither is valid, the field is not set here.
      if( valid) {
         this.sizeField.setValue( this.client.getQuoteData().getDepthDefaults().getPrice() );
      } else if( StringUtils.isValid( this.client.getQuoteData().getPrice( Record.PriceUsage.SHOW_QUOTE) ) ) {
         this.sizeField.setValue( this.client.getQuoteData().getPrice( Record.PriceUsage.SHOW_QUOTE) );
      }

      this.priceField.installModel( new QuantitySpinnerModel( this.client) );
      // The default sequence is cast to long for Quantity.of. When it is not set, the field is
      // cleared with null.
      if( StringUtils.isSet( this.client.getQuoteData().getDepthDefaults().getSequence() ) ) {
         this.priceField.setValue( Quantity.of( (long)this.client.getQuoteData().getDepthDefaults().getSequence() ) );
         return;
      }

      this.priceField.setValue( null);
   }

   /**
    * The title is the client's display name. A space and the bracketed account follow when the
    * gate is disabled, the client is not compact, its filter is not ColumnFilter.NONE, and the
    * account is not already on the detail line.
    */
   public String buildTitle() {
      boolean longAccount = DmmGate.isDisabled();
      StringBuilder sb = new StringBuilder();
      sb.append( this.client.getDisplayName() );
      if( longAccount ) {
         if( !this.client.isCompact() ) {
            if( this.client.getFilter() != ColumnFilter.NONE && !this.needsDetail() ) {
               sb.append( " ");
               sb.append( this.formatAccount() );
            }
         }
      }

      String result = sb.toString();
      if( !StringUtils.getFlag() ) {
         DmmGate.setEnabled( !longAccount);
      }

      return result;
   }

   /**
    * With the gate disabled, wraps the trimmed account name in parentheses, so " ACC1 " becomes
    * "(ACC1)", and turns an empty or null name into an empty string. With the gate enabled it
    * returns the name unchanged, which may be null.
    */
   private String formatAccount() {
      boolean longAccount = DmmGate.isDisabled();
      boolean enabled = longAccount;
      String acct = this.client.getAccountInfo().getAccountName();
      StringBuffer wrapped;
      if( enabled ) {
         if( StringUtils.isNotEmpty( acct) ) {
            wrapped = new StringBuffer();
            wrapped.append( "(");
            wrapped.append( this.client.getAccountInfo().getAccountName().trim() );
            wrapped.append( ")");
            acct =  wrapped.toString();
         } else {
            acct = "";
         }
      }

      return acct;
   }

   /**
    * invokeLater keeps the button update on the event thread and runs it after the event that is
    * being handled now.
    */
   private void scheduleEnableUpdate() {
      SwingUtilities.invokeLater( this.updateTask);
   }

   /**
    * Returns whether the entry was accepted. Each rejection shows its own error before returning
    * false.
    */
   @Override
   public boolean onOk() {
      boolean longAccount = DmmGate.isEnabled();
      String sizeStr = this.sizeField.getText().trim();
      boolean sizeEntered = longAccount;
      // With the gate enabled no request is sent. The result depends only on whether the trimmed
      // text length is odd, so "1.5" gives true and "12.5" gives false.
      if( longAccount ) {
         sizeEntered = (sizeStr.length() & 1) != 0;
         return sizeEntered;
      } else {
         if( sizeStr.length() == 0) {
            StringUtils.showError( this, Tags.INVALID_ENTRY.format( new Tag[] {Tags.DEPTH_SETTINGS }));
            sizeEntered = false;
            return sizeEntered;
         } else {
            // If parsing throws, an error is shown and the method stops. Otherwise the isValid
            // check below decides whether to stop.
            double price = Double.MAX_VALUE;

            try {
               price = PriceCalculator.parsePrice( this.client.getPriceValidator(), sizeStr, this.sizeField, this.client, true);
            } catch ( ValidationException ex) {
               StringUtils.showError( this, Tags.INVALID_ENTRY.format( new Tag[] {Tags.DEPTH_SETTINGS }));
               sizeEntered = false;
               return sizeEntered;
            }

            // A parse that returns without throwing can still fail this check. That path shows the
            // same message as an empty entry, then reaches the final return with false.
            if( !StringUtils.isValid( price) ) {
               StringUtils.showError( this, Tags.INVALID_ENTRY.format( new Tag[] {Tags.DEPTH_SETTINGS }));
               sizeEntered = false;
            } else {
               // The validator is optional. When it is present and rejects the price, its own
               // error text is shown instead of the generic message.
               if( this.client.getPriceValidator() != null) {
                  try {
                     this.client.getPriceValidator().validate( price, this.sizeField);
                  } catch ( ValidationException ex) {
                     StringUtils.showError( this, ex.getErrorText() );
                     sizeEntered = false;
                     return sizeEntered;
                  }
               }

               String priceStr = this.priceField.getText().trim();
               int lotSize;
               // The sequence is required: empty text or an integer value of 0 is rejected with
               // the SEQUENCE_NUMBER message.
               if( priceStr.length() == 0) {
                  StringUtils.showError( this, Tags.INVALID_ENTRY.format( new Tag[] {Tags.SEQUENCE_NUMBER }));
                  sizeEntered = false;
                  return sizeEntered;
               } else {
                  lotSize = this.priceField.getIntValue();
                  if( lotSize == 0) {
                     StringUtils.showError( this, Tags.INVALID_ENTRY.format( new Tag[] {Tags.SEQUENCE_NUMBER }));
                     sizeEntered = false;
                     return sizeEntered;
                  } else {
                     // Price and sequence go into one DepthRequest. The method returns true only
                     // when the depth service accepts it, and otherwise shows SUBMIT_FAILED.
                     DepthRequest request = new DepthRequest( this.client, price, lotSize);
                     if( AppContext.getInstance().getDepthService().submit( request) ) {
                        sizeEntered = true;
                        return sizeEntered;
                     } else {
                        StringUtils.showError( this, ErrorText.SUBMIT_FAILED.getText() );
                        sizeEntered = false;
                        return sizeEntered;
                     }
                  }
               }
            }

            return sizeEntered;
         }
      }
   }

   /**
    * Only hides the dialog, so the client logger stays attached until dispose runs.
    */
   @Override
   public void onCancel() {
      this.setVisible( false);
   }

   @Override
   public void dispose() {
      // Detaching first means the client no longer notifies this dialog once base disposal begins.
      this.client.removeListener( this.logger);
      super.dispose();
   }

   /**
    * These package-level accessors let helper classes such as EnabledUpdater reach private fields
    * and base-class methods without widening their visibility.
    */
   static ActionHandler2 getSizeField( DmmDialog dialog) {
      return dialog.sizeField;
   }

   static QuantitySpinner getPriceField( DmmDialog dialog) {
      return dialog.priceField;
   }

   static JButton getOkButton( DmmDialog dialog) {
      return dialog.okButton();
   }

   static void requestEnableUpdate( DmmDialog dialog) {
      dialog.scheduleEnableUpdate();
   }

   static void dismissDialog( DmmDialog dialog) {
      dialog.dismiss();
   }
}
