/*
 * Edits an order's post-to-ATS duration and unit, reference price, minimum compete size and
 * compete-against-best offset. applyDataToView rebuilds the form for the given order, showing only
 * the rows that the order type and supported features allow, then loads them. validateAndScrape
 * later writes back only the visible rows. Component visibility is therefore the state both paths
 * share, and applyDataToView must run first. accepts compares current input with the order to
 * detect edits, and rank reports how many rows the last build counted.
 */
package feature.configure.order;

import feature.algotrader.TimeUnit;

import norrivio.attribs.CompeteAgainstBestOffset;
import norrivio.attribs.MinCompeteSize;
import norrivio.attribs.PostToAts;
import norrivio.attribs.PostToAtsDurationUnit;
import norrivio.components.AttributeComboBox;
import norrivio.components.IntAttribField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;

import jcolumn.PostToAtsColumn;
import jcolumn.HyperLinkTooltip;
import jcolumn.composite.duration.convert.DurationConverter;

import jfix.ColumnFilter;

import talnozo.MarketRules;

import belvalio.OrderDefault;

import veldaren.InfoLabel;
import veldaren.spinner.NumberSpinner;
import veldaren.spinner.ReferencePriceSpinnerModel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.ValidationException;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.entry.FormGridBuilder;
import trader.order.proc.OrderStatusUtil;

import twslaunch.trader.common.ExternalBrowser;

public class PostToAtsPanel extends JPanel implements OrderCheck
{
	private final IntAttribField postToAtsCheck;
	private final AttributeComboBox<TimeUnit> durationUnitCombo;
	private final NumberSpinner priceSpinner;
	private final IntAttribField minCompeteSizeField;
	private final NumberSpinner competeOffsetSpinner;
	/**
	 * Rows counted by the last buildFields call; the post-to-ATS row counts as 2.
	 */
	private int rowCount;

	private ClientContext getContext( )
	{
		return ClientContext.instance( );
	}

	public PostToAtsPanel( )
	{
		postToAtsCheck = new IntAttribField( PostToAts.INSTANCE, 3);
		durationUnitCombo = new AttributeComboBox<>( PostToAtsDurationUnit.INSTANCE, false);
		priceSpinner = createPriceSpinner();
		minCompeteSizeField = new IntAttribField( MinCompeteSize.INSTANCE, 9);
		competeOffsetSpinner = createCompeteOffsetSpinner();
		// The unit choices are filled once, since the same components are reused across rebuilds.
		PostToAtsDurationUnit.INSTANCE.populate( durationUnitCombo );
	}

	private void buildFields( final OrderDefault order )
	{
		//reset row count
		removeAll();
		rowCount = 0;

		final JPanel root = new JPanel();
		root.setLayout(new BoxLayout(root, BoxLayout.PAGE_AXIS));
		final FormGridBuilder fgb = new FormGridBuilder( 3);

		//first row: 'Post To ATS' | check + unit | [infoicon]
		postToAtsCheck.setVisible( false );
		durationUnitCombo.setVisible( false );
		if( getContext( ).getFeatures().isSupported( order.getOrderType(), "POSTATS" ) )
		{
			// One form row adds 2; a relative order with POSTATS, reference price and REL2MID all
			// available totals 2 + 1 + 1 + 1 = 5.
			rowCount += 2;
			postToAtsCheck.setVisible( true );
			durationUnitCombo.setVisible( true );
			//row #1
			fgb.addRow(
					Tags.POST_TO_ATS,
					ComponentUtils.createRow( 0, new Component[] { postToAtsCheck, ComponentUtils.createStrut( ), durationUnitCombo } ),
					InfoLabel.of( PostToAtsColumn.getTooltip( Order.POST_TO_ATS ) ) );
		}
		minCompeteSizeField.setVisible( false );
		competeOffsetSpinner.setVisible( false );

		priceSpinner.setVisible( false );
		//order status / reference price
		if ( order.getOrderType() == syvivio.OrderType.RELATIVE )
		{
			// The reference price row needs a relative order with the feature available, and the
			// two compete rows additionally need REL2MID support.
			if ( OrderFeatures.REFERENCE_PRICE.isAvailable( order ) )
			{
				rowCount += 1;

				priceSpinner.setVisible( true );
				fgb.addRow( Tags.REFERENCE_PRICE, ComponentUtils.createRow( 0, new Component[] { priceSpinner } ),
						InfoLabel.of( Tags.REFERENCE_PRICE_TOOLTIP.text() ) );

				if( getContext( ).getFeatures().isSupported( order.getOrderType(), "REL2MID" ) )
				{
					rowCount += 1;
					minCompeteSizeField.setVisible( true );
					fgb.addRow( Tags.MIN_COMPETE_SIZE, ComponentUtils.createRow( 0, new Component[] { minCompeteSizeField } ),
							createHelpField( Tags.MIN_COMPETE_SIZE, Tags.MIN_COMPETE_SIZE_HELP, getContext().getConfig().getHelpUrl() ) );

					rowCount += 1;
					competeOffsetSpinner.setVisible( true );
					fgb.addRow( Tags.COMPETE_AGAINST_BEST_OFFSET, ComponentUtils.createRow( 0, new Component[] { competeOffsetSpinner } ),
							createHelpField( Tags.COMPETE_AGAINST_BEST_OFFSET_TOOLTIP, Tags.COMPETE_AGAINST_BEST_OFFSET_HELP,
									getContext().getConfig().getHelpUrl() ) );
				}
			}
		}

		//if we have added at least one row, add the form to the panel
		if ( rowCount > 0 )
		{
			// The form and its 5-pixel spacer are added only when at least one row applies.
			root.add( fgb );
			root.add( Box.createVerticalStrut( 5 ) );
		}

		//now finish forming the root panel and attach to layout
		setLayout( new BorderLayout() );
		add( root, BorderLayout.CENTER );
	}

	/**
	 * Info label showing the tag's text; its action shows the help tooltip built from the given
	 * help tag and URL.
	 */
	private InfoLabel createHelpField( final Tag tag, final Tag helpTag, final String helpUrl )
	{
		return InfoLabel.withAction(
				tag.text( ),
				Icons.INFO,
				( event ) -> showHelpTooltip( helpUrl, helpTag, event ) );
	}

	private static NumberSpinner createPriceSpinner( )
	{
		final NumberSpinner spinner = new NumberSpinner( );
		final ReferencePriceSpinnerModel model = new FinePriceSpinnerModel( Contract2.DEFAULT, spinner, false );
		model.setPrecision( 1 );
		spinner.installModel( model );
		return spinner;
	}

	public static NumberSpinner createCompeteOffsetSpinner( )
	{
		final NumberSpinner spinner    = new UpToMidSpinner( );
		final ReferencePriceSpinnerModel model = new PriceSpinnerModel( Contract2.DEFAULT, spinner, false );
		spinner.installModel( model );
		return spinner;
	}

	//compute duration based on current fields
	private int computeDuration( )
	{
		// Unconvertible input yields Integer.MAX_VALUE, which accepts then treats as differing
		// from any other stored duration.
		int result;
		try
		{
			final int quantity = postToAtsCheck.getIntValue();
			final TimeUnit unit = (TimeUnit) durationUnitCombo.getSelectedItem( );
			result = DurationConverter.getInstance().toDuration( quantity, unit );
		}
		catch ( final ValidationException exp )
		{
			//don't care
			result = Integer.MAX_VALUE;
		}
		return result;
	}

	public void applyDataToView( final OrderDefault order )
	{
		buildFields( order );
		if ( postToAtsCheck.isVisible( ) )
		{
			// buildFields always shows or hides both components together, so this check matches
			// the outer one.
			if ( durationUnitCombo.isVisible( ) )
			{
				// Picks a display unit from the stored unit and duration, then expresses the
				// stored duration as a quantity in that unit.
				final TimeUnit unit = PostToAtsDurationUnit.INSTANCE.unitFor( order.getAttributes( ).getPostToAtsUnit(),
						order.getAttributes( ).getPostToAtsDuration( ) );
				final int quantity = PostToAtsDurationUnit.INSTANCE.toQuantity( order.getAttributes( ).getPostToAtsDuration( ), unit );
				postToAtsCheck.setIntValue( quantity );
				durationUnitCombo.setSelectedItem( unit );
			}
		}
		if ( priceSpinner.isVisible( ) )
		{
			priceSpinner.setValue( order.getReferencePrice( ) );
		}
		if ( minCompeteSizeField.isVisible( ) )
		{
			minCompeteSizeField.setIntValue( order.getAttributes( ).getMinCompeteSize( ) );
		}
		if ( competeOffsetSpinner.isVisible( ) )
		{
			competeOffsetSpinner.setValue( order.getAttributes( ).getCompeteAgainstBestOffset( ) );
		}
	}

	/**
	 * Copies visible rows into the order in a fixed sequence and returns true on success; problems
	 * are thrown, so a failure in a later row leaves earlier rows already written.
	 */
	public boolean validateAndScrape( final OrderDefault order )
			throws ValidationException
	{
		//post to ATS flags/duration unit
		if ( postToAtsCheck.isVisible( ) )
		{
			if ( durationUnitCombo.isVisible( ) )
			{
				final int quantity = postToAtsCheck.getIntValue( );
				// A valid quantity is converted to a duration, checked against limits only when
				// PostToAts.isSet, and stored with its unit; otherwise both attributes are
				// cleared.
				if ( StringUtils.isValid( quantity ) )
				{
					final TimeUnit unit = (TimeUnit) durationUnitCombo.getSelectedItem( );
					final int duration = DurationConverter.getInstance().toDuration( quantity, unit );

					if ( PostToAts.isSet( duration ) )
					{
						if ( !PostToAts.isWithinLimits( duration ) )
						{
							throw new ValidationException(
									PostToAts.getLimitsMessage(),
									postToAtsCheck );
						}
					}
					//assign quantity and unit
					order.getAttributes( ).set( PostToAts.class, duration );
					order.getAttributes( ).setPostToAtsUnit( unit );
				}
				else
				{
					//otherwise clear the attributes
					order.getAttributes( ).clear( PostToAts.INSTANCE );
					order.getAttributes( ).clear( PostToAtsDurationUnit.INSTANCE );
				}
			}
		}

		//price
		if ( priceSpinner.isVisible( ) )
		{
			final double value = priceSpinner.getDoubleValue();
			// Rejects a non-valid number or empty text first, then a price the default market
			// rules disallow.
			if ( !StringUtils.isValid( value ) || StringUtils.isEmpty( priceSpinner.getTextValue() ) )
			{
				throw new ValidationException( Tags.INVALID_REFERENCE_PRICE.text(), priceSpinner );
			}
			if ( !OrderStatusUtil.isValidPrice( MarketRules.DEFAULT, value ) )
			{
				throw new ValidationException( Tags.REFERENCE_PRICE_NOT_ALLOWED.text(), priceSpinner );
			}
			order.setReferencePrice( Double.valueOf( value ) );
		}

		//minimum compete size
		if ( minCompeteSizeField.isVisible( ) )
		{
			final int value = minCompeteSizeField.getIntValue();
			if ( !MinCompeteSize.isValid( value ) )
			{
				throw new ValidationException( Tags.INVALID_MIN_COMPETE_SIZE.text(), minCompeteSizeField );
			}
			order.getAttributes( ).setMinCompeteSize( value );
		}

		//offset from BBO
		if ( competeOffsetSpinner.isVisible( ) )
		{
			final double value = competeOffsetSpinner.getDoubleValue();
			if ( !CompeteAgainstBestOffset.isValid( value ) )
			{
				throw new ValidationException( Tags.INVALID_COMPETE_AGAINST_BEST_OFFSET.text(), competeOffsetSpinner );
			}
			// Validation used the spinner's numeric value, while the stored offset is parsed from
			// its text.
			order.getAttributes( ).setCompeteAgainstBestOffset( CompeteAgainstBestOffset.parse( competeOffsetSpinner.getTextValue() ) );
		}
		return true;
	}

	@Override
	public boolean accepts( final OrderDefault order )
	{
		try
		{
			if ( !StringUtils.areEqual( (Object) Integer.valueOf( order.getAttributes( ).getPostToAtsDuration() ),
					(Object) Integer.valueOf( computeDuration( ) ) ) )
			{
				return true;
			}
			if ( !StringUtils.areEqual( (Object) Integer.valueOf( order.getAttributes( ).getMinCompeteSize( ) ),
					(Object) Integer.valueOf( minCompeteSizeField.getIntValue() ) ) )
			{
				return true;
			}
			if ( !StringUtils.approxEquals( order.getAttributes( ).getCompeteAgainstBestOffset( ), competeOffsetSpinner.getDoubleValue(), 1E-9 ) )
			{
				return true;
			}
			if ( priceSpinner.isVisible( ) )
			{
				if ( !StringUtils.approxEquals( order.getReferencePrice( ).doubleValue( ),
						StringUtils.parseDouble( priceSpinner.getTextValue() ), 1E-9 ) )
				{
					return true;
				}
			}
		}
		catch ( final Exception e )
		{
			//don't care.
			return false;
		}
		return false;
	}

	@Override
	public int rank()
	{
		// Zero until applyDataToView has built the form.
		return rowCount;
	}

	private static void showHelpTooltip( final String url, final Tag shortHelp, final MouseEvent event ) {
		// With no URL the help tag is formatted with two empty strings; otherwise with the URL and
		// the more-info text. The tooltip's link action opens the URL and hides the tooltip.
		String text = url;
		if ( StringUtils.isEmpty( text ) ) {
			text = shortHelp.format( new String[] { StringUtils.EMPTY, StringUtils.EMPTY } );
		}
		else {
			text = shortHelp.format( new String[] { url, Tags.MORE_INFO.text( ) } );
		}
		HyperLinkTooltip.show( event, text, ( e3 ) -> openHelpLink( url, e3 ) );
	}

	/**
	 * Opens the link in the external browser, then hides the tooltip that raised the event.
	 */
	private static void openHelpLink( final String link, final ActionEvent event ) {
		ExternalBrowser.open( link );
		HyperLinkTooltip.hide( event );
	}
}
