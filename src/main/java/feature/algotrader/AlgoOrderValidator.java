/*
 * Validates the algo order form and recomputes its total quantity, reading every field through the
 * static accessors of AlgoOrderPanel. registerListeners must run first: it registers the inputs
 * with the base validator, hands this validator to the allocation panel and attaches the listener
 * to the order entry. onPreValidate derives the total from an entered amount and enables or
 * disables the total field. onValidate then records each problem with addError and markInvalid,
 * and setValid forwards the resulting messages and validity to the tab context.
 */
package feature.algotrader;

import static feature.algotrader.AlgoOrderPanel.getAllocationPanelOf;
import static feature.algotrader.AlgoOrderPanel.getOfferOptionOf;
import static feature.algotrader.AlgoOrderPanel.getOrderEntry;
import static feature.algotrader.AlgoOrderPanel.getOrderSizeSpinnerOf;
import static feature.algotrader.AlgoOrderPanel.getPostToAtsPanelOf;
import static feature.algotrader.AlgoOrderPanel.getSideComboOf;
import static feature.algotrader.AlgoOrderPanel.getTabContext;
import static feature.algotrader.AlgoOrderPanel.getTabPanel;
import static feature.algotrader.AlgoOrderPanel.getTabStateOf;
import static feature.algotrader.AlgoOrderPanel.getTimeFieldOf;
import static feature.algotrader.AlgoOrderPanel.getTimeUnitComboOf;
import static feature.algotrader.AlgoOrderPanel.getTotalSharesFieldOf;
import static feature.algotrader.AlgoOrderPanel.getUserNameCombo;
import static feature.algotrader.AlgoOrderPanel.invokeUpdateSide;
import static feature.algotrader.AlgoOrderPanel.isFeatureEnabledOf;

import norrivio.attribs.PostToAts;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.order.OrderInfo;

import feature.algotrader.validation.FormValidator;

import advisor.FAController;

import jfix.FixOrderState;

import pelbetec.ShowAllocationToolAction;

import ji18n.Language;

import syvivio.OrderType;

import talnozo.Fraction;

import belvalio.SizeDisplayType;

import jutils.Decimal;
import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tags;

class AlgoOrderValidator extends FormValidator {

  /**
   * One listener instance is created per validator and is attached to the order entry in
   * registerListeners.
   */
  private final ActionListener validationListener = new ValidatorActionListener( this );

  final AlgoOrderPanel form;

  /**
   * Only stores the form; nothing is wired until registerListeners is called.
   */
  AlgoOrderValidator( AlgoOrderPanel form ) {
    this.form = form;
  }

  /**
   * The post-to-ATS combo and its label are both registered, so the panel counts as two
   * components.
   */
  void registerListeners() {
    addComponents( getSideComboOf( form ),
       getTotalSharesFieldOf( form ),
       getOrderSizeSpinnerOf( form ),
       getTimeFieldOf( form ),
       getTimeUnitComboOf( form ),
       getUserNameCombo( form ),
       getPostToAtsPanelOf( form ).getCombo(),
       getPostToAtsPanelOf( form ).getLabel() );

    getAllocationPanelOf( form ).setValidator( this );
    getOrderEntry( form ).addActionListener( validationListener );
  }

  @Override
  public void onPreValidate() {
    // With the feature disabled, the total field keeps its current value and enabled state.
    boolean algoEnabled = isFeatureEnabledOf( form );
    if ( !algoEnabled ) {
      return;
    }
    invokeUpdateSide( form );
    // The order's own side is saved here and restored at the end, so the temporary override below
    // does not stay on the order.
    char previousSide = form.getOrder().getSide();

    // the quantity is calculated with the side currently selected in the form
    form.getOrder().setSide( form.getSide() );

    // Double.MAX_VALUE is the amount's "nothing entered" value; with a real amount the total is
    // derived and the field is locked, otherwise the user types it.
    double price = getOrderEntry( form ).getAmount();
    if( price != Double.MAX_VALUE ) {
      // Only orders in state P get a recalculated total; in other states the field is still
      // disabled but keeps its value.
      if( form.getOrder().getState() == FixOrderState.P ) {
        // Only the total quantity of the result is used; the remaining arguments are fixed at 0,
        // null and false.
        int quantity = FAController.calculateQuantity( form.getOrder().getContract(),
                                   form.getSide(),
                                   form.getOrder().getAccount(),
                                   getOrderEntry( form ).getGroup(),
                                   price,
                                   0,
                                   null,
                                   null,
                                   false,
                                   false,
                                   false ).getTotalQuantity();
        getTotalSharesFieldOf( form ).setValue( quantity );
      }
      getTotalSharesFieldOf( form ).setEnabled( false );
    } else {
      getTotalSharesFieldOf( form ).setEnabled( true );
    }
    form.getOrder().setSide( previousSide );
  }

  @Override
  protected void onValidate() throws ValidationException {
    Decimal total = getTotalSharesFieldOf( form ).getDecimal();
    Decimal orderSize = getOrderSizeSpinnerOf( form ).getDecimal();
    int time = getTimeFieldOf( form ).getInt();
    TimeUnit timeUnit = (TimeUnit)getTimeUnitComboOf( form ).getSelectedItem();
    // isInstrument is true when the tab's contract is undefined, which yields the select-contract
    // error.
    boolean isInstrument = Contract2.isUndefined( getTabStateOf( form ).getContract() );

    if ( isInstrument ) {
      addError( Language.get( "Warn_must_select_contract" ) );
    }
    char side = form.getSide();

    // A side of '0' marks the side combo without adding a message.
    if ( side == '0' ) {
      markInvalid( getSideComboOf( form ) );
    }
    if ( isFeatureEnabledOf( form ) ) {
      if ( ! getTabStateOf( form ).isGroupOrderAllowed() ) {
        // the group restrictions only apply when a group is selected
        if ( getOrderEntry( form ).getGroup() != null
             || StringUtils.isNotEmpty( getOrderEntry( form ).getGroupName() ) ) {
          if ( form.getOrderParams().isRelativeToPosition() ) {
            // A fresh panel is passed because no single field is at fault; the reason is carried
            // by addError.
            markInvalid( new JPanel() );
            addError( Language.get( "Warn_relative_to_position_not_allowed_for_groups" ));
          }
          if (form.getConstraints().hasPositionConstraint())
          {
            markInvalid( new JPanel() );
            addError( Language.get( "Warn_position_constraint_not_allowed_for_groups" ));
          }
        }
      }
    }
    // The max-order limit applies only when limits exist and the total parsed, e.g. total 5000
    // against a max size of 1000 adds the ticket size error.
    if( getTabContext( form ).getLimits() != null ) {
      if( Decimal.isValid( total ) ) {
        if( total.greaterThan( getTabContext( form ).getLimits().getMaxOrder().getSize() ) ) {
          addError( Language.get( "Ticket_size_violation" ) );
        }
      }
    }
    // Unparseable sizes are marked without a message; every later size check is skipped for them.
    if( !Decimal.isValid( total ) ) {
      markInvalid( getTotalSharesFieldOf( form ) );
    }
    if( !Decimal.isValid( orderSize ) ) {
      markInvalid( getOrderSizeSpinnerOf( form ) );
    }
    // A zero total with an entered amount means the derived quantity came out zero, so it becomes
    // a listed error; a zero typed by hand only marks the field.
    if( Decimal.isValid( total ) ) {
      if( total.equalTo( Decimal.ZERO ) ) {
        if( getOrderEntry( form ).getAmount() != Double.MAX_VALUE ) {
          markInvalid( getTotalSharesFieldOf( form ),  Language.get( "PctChange_incorrect" ) );
          addError( Language.get( "PctChange_incorrect" ) );
        } else {
          markInvalid( getTotalSharesFieldOf( form ),  Language.get( "Warn_cannot_be_zero" ) );
        }
      }
    }
    if( Decimal.isValid( orderSize ) ) {
      if( orderSize.equalTo( Decimal.ZERO ) ) {
        markInvalid( getOrderSizeSpinnerOf( form ),  Language.get( "Warn_cannot_be_zero" ) );
      }
    }
    if( Decimal.isValid( total ) ) {
      if( Decimal.isValid( orderSize ) ) {
        // For example, total 100 with an order size of 200 marks both fields.
        if( orderSize.greaterThan( total ) ) {
          addError( Language.get( "Warn_increment_greater_than_total" ) );
          markInvalid( getOrderSizeSpinnerOf( form ),
             Language.get( "Warn_increment_greater_than_total" ) );
          markInvalid( getTotalSharesFieldOf( form ),
             Language.get( "Warn_increment_greater_than_total" ) );
        }
      }
    }
    if( Decimal.isValid( total ) ) {
      // The total cannot drop below what is already filled, e.g. 200 after 300 filled.
      if( total.lessThan( getTabStateOf( form ).getFilled().getSize() ) ) {
        addError( Language.get( "Warn_total_less_than_filled" ) );
        markInvalid( getTotalSharesFieldOf( form ),
           Language.get( "Warn_total_less_than_filled" ) );
      }
    }

    // For contracts without native size whose display type is FACE_VALUE_LONG, the order size is
    // converted to face value before the check; otherwise the raw value is used.
    Decimal pt = null;
    if( !Contract2.isNativeSize( form.getOrder().getContract() ) ) {
      if( form.getOrder().getContract().getDisplaySettings().getSizeDisplay().getType() == SizeDisplayType.FACE_VALUE_LONG ) {
        pt = form.getOrder().getContract().getDisplaySettings().getSizeDisplay().toFaceValue( getOrderSizeSpinnerOf( form ).getDecimal() );
      } else {
        pt = getOrderSizeSpinnerOf( form ).getDecimal();
      }
    } else {
      pt = getOrderSizeSpinnerOf( form ).getDecimal();
    }
    // Same conversion as above, applied to the total field.
    Decimal pt2 = null;
    if( !Contract2.isNativeSize( form.getOrder().getContract() ) ) {
      if( form.getOrder().getContract().getDisplaySettings().getSizeDisplay().getType() == SizeDisplayType.FACE_VALUE_LONG ) {
        pt2 = form.getOrder().getContract().getDisplaySettings().getSizeDisplay().toFaceValue( getTotalSharesFieldOf( form ).getDecimal() );
      } else {
        pt2 = getTotalSharesFieldOf( form ).getDecimal();
      }
    } else {
        pt2 = getTotalSharesFieldOf( form ).getDecimal();
    }

    // Each size is checked under its own tag name, using Fraction.EMPTY when the value is not
    // valid, along with the trimmed text of the field.
    if( pt != null ) {
      String condition = Tags.ORDER_SIZE.get();
      Fraction fraction = StringUtils.isValid( pt ) ? Fraction.of( pt ) : Fraction.EMPTY;
      validateSize( condition, fraction, getOrderSizeSpinnerOf( form ).getTextValue().trim(), getOrderSizeSpinnerOf( form ) );
    }
    if( pt2 != null ) {
      String condition = Tags.TOTAL_SIZE.get();
      Fraction fraction = StringUtils.isValid( pt2 ) ? Fraction.of( pt2 ) : Fraction.EMPTY;
      validateSize( condition, fraction, getTotalSharesFieldOf( form ).getTextValue().trim(), getTotalSharesFieldOf( form ) );
    }

    // Increment checks are skipped when the contract allows any size; their message shows the
    // contract's size increment.
    OrderInfo orderInfo = form.getOrder().getContract().getOrderSizeRules();
    int tick_size = form.getOrder().getContract().getSizeIncrement();
    if( !form.getOrder().getContract().allowsAnySize() ) {
      if( Decimal.isValid( total ) ) {
        if( !orderInfo.isValidIncrement( total ) ) {
          String newError = Tags.INVALID_SIZE.format( new String[]{ "" + tick_size } );
          addError( newError );
          markInvalid( getTotalSharesFieldOf( form ), newError );
        }
      }
    }
    if( !form.getOrder().getContract().allowsAnySize() ) {
      if( Decimal.isValid( orderSize ) ) {
        if( !orderInfo.isValidIncrement( orderSize ) ) {
          String newError = Tags.INVALID_SIZE.format( new String[]{ "" + tick_size } );
          addError( newError );
          markInvalid( getOrderSizeSpinnerOf( form ), newError );
        }
      }
    }
    // Minimum size checks run whether or not the contract allows any size, and their message shows
    // the minimum size.
    Decimal minSize = orderInfo.getMinSize();
    if( Decimal.isValid( total ) ) {
      if( !orderInfo.isValidSize(
              total,
              form.getSide() ) ) {

        String condition = Tags.INVALID_SIZE.format(
              new String[]{ minSize.toDisplayString() } );
        addError( condition );
        markInvalid( getTotalSharesFieldOf( form ), condition );
      }
    }
    if( Decimal.isValid( orderSize ) ) {
      if( !orderInfo.isValidSize(
              orderSize,
              form.getSide() ) ) {
        String condition = Tags.INVALID_SIZE.format(
              new String[]{ minSize.toDisplayString() } );
        addError( condition );
        markInvalid( getOrderSizeSpinnerOf( form ), condition );
      }
    }
    // Integer.MAX_VALUE means no usable time. Otherwise time times the unit's seconds must lie
    // between 5 and 86400, e.g. 4 with a 1-second unit is too low, and 25 with a 3600-second unit
    // gives 90000, which is too large.
    if( time == Integer.MAX_VALUE ) {
      markInvalid( getTimeFieldOf( form ) );
    } else if( time * timeUnit.durationInSeconds() < 5 ) {
      addError( Language.get( "Warn_intervals_too_low" ) );
      markInvalid( getTimeFieldOf( form ), Language.get( "Warn_intervals_too_low" ) );
    } else if( time * timeUnit.durationInSeconds() > 24 * 3600 ) {
      addError( Language.get( "Warn_interval_to_large" ) );
      markInvalid( getTimeFieldOf( form ), Language.get( "Warn_interval_to_large" ) );
      // For a too-large interval the unit combo is marked as well, since changing either field
      // fixes it.
      markInvalid( getTimeUnitComboOf( form ), Language.get( "Warn_interval_to_large" ) );
    }
    // The allocation panel adds its own checks to this same validator.
    getAllocationPanelOf( form ).validateWith( this );

    // A user name is required only while the tab panel is visible; the combo and its editor
    // component are both marked.
    if ( getTabPanel( form ).isVisible() ) {
      boolean isUserNameMissing = StringUtils.isEmpty( getUserNameCombo( form ).getSelectedItem() );
      if ( isUserNameMissing ) {
        markInvalid( getUserNameCombo( form ) );
        markInvalid((JComponent)getUserNameCombo( form ).getEditor().getEditorComponent());
        addError( Language.get( "Warn_username" ) );
      }
    }


    // Orders whose parameters require the last trade price must have the wait-for-last-trade
    // option set.
    boolean hideExchangeCombo = form.getOrderParams().requiresLastTradePrice();
    if ( hideExchangeCombo ) {
      boolean hideShowExchanges = form.getOptions().isWaitForLastTrade();
      if ( !hideShowExchanges ) {
        addError( Language.get("Must_select_Wait_for_Last_Trade_Price"));
      }
    }

    // The outside-RTH option cannot be combined with a market order type.
    boolean hideShowExchanges = form.getOptions().isOutsideRth();
    if (hideShowExchanges) {
      if (form.getOrderParams().getOrderType() == OrderType.MARKET) {
        addError(Language.get("Warn_outside_rth_and_market"));
      }
    }

    // The variable is reused: here it holds whether the offer option is selected, and a size
    // mismatch is then an error.
    hideShowExchanges = getOfferOptionOf( form ).isSelected();
    if ( hideShowExchanges ) {
      boolean sizeDontMatch = form.getOptions().isSizeMismatch();
      if (sizeDontMatch) {
        addError( Language.get("Position_and_offer_size_dont_match"));
      }
    }

    // When the client-wide size check is on, a non-empty size field whose input reports invalid
    // adds one format error, even if both fields fail.
    hideShowExchanges = ClientContext.isSizeCheckEnabled();
    if ( hideShowExchanges ) {
      // a filled in size field must hold an accepted value
      if ( ( StringUtils.isNotEmpty( getTotalSharesFieldOf( form ).getTextValue() )
             && !getTotalSharesFieldOf( form ).getInput().isValid() )
           || ( StringUtils.isNotEmpty( getOrderSizeSpinnerOf( form ).getTextValue() )
             && !getOrderSizeSpinnerOf( form ).getInput().isValid() ) ) {
        addError( Tags.SIZE_FORMAT_ERROR.get() );
      }
    }

    // With the allocation tool enabled, selecting the unsupported allocation method entry is
    // rejected.
    if (ShowAllocationToolAction.isEnabled()) {
      if (StringUtils.equals(getOrderEntry( form ).getAllocationMethodCombo().getSelectedItem(), (Object) Tags.UNSUPPORTED_ALLOCATION_METHOD.get()))
      {
        addError(Tags.ALLOCATION_METHOD_NOT_ALLOWED.get());
      }
    }

    // Post-to-ATS checks run only while its panel is visible; dis holds the selected value.
    boolean visible = getPostToAtsPanelOf( form ).isVisible();
    if (visible) {
      int dis = getPostToAtsPanelOf( form ).getSelectedValue();
      boolean eu = PostToAts.isEnabled( dis );
      if(eu ) {
        if (!( PostToAts.isValid( dis ) )) {
          markInvalid( getPostToAtsPanelOf( form ).getCombo(), PostToAts.getInvalidMessage() );
          addError( PostToAts.getInvalidMessage() );
        }
      }
      eu = form.getOrder().isPostToAtsAllowed();
      if( eu ) {
        if( StringUtils.isSpecified( form.getOrder().getDestination() ) ) {
          // With posting allowed and a destination given, a value of 0 or Integer.MAX_VALUE counts
          // as no selection, and the whole panel is marked.
          if( dis == 0 || dis == Integer.MAX_VALUE ) {
            markInvalid( getPostToAtsPanelOf( form ), Tags.POST_TO_ATS_REQUIRED.get() );
            addError( Tags.POST_TO_ATS_REQUIRED.get() );
          }
        }
      }
    }

  }

  /**
   * After the base class records validity, the current messages go to the tab context so its
   * status matches.
   */
  @Override
  protected void setValid(boolean valid )
  {
    super.setValid( valid );
    getTabContext( form ).updateStatus( getMessages(), valid );
  }

  /**
   * Delegates to OrderSizes with the current order; an empty result means the size passed, and any
   * other text becomes both an error and the field's mark.
   */
  private void validateSize( String name, Fraction val, String text, JComponent component ) throws ValidationException {
    String error = trader.order.OrderSizes.validateSize( name, val, text, form.getOrder() );
    if( !StringUtils.isNotEmpty( error ) ) {
      return;
    }
    addError( error );
    markInvalid( component,  error );
  }
}
