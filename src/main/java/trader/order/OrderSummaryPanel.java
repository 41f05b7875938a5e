/*
 * Shows a two-line summary of an order and its profit order, taken from a
 * PortfolioTableModelFactory owner, next to Refresh and Export buttons. The constructor colors
 * both labels by the order's side, lays out the rows, fills in the labels once and then widens the
 * first label by 50 pixels. updateLabels writes buildSummary into the first line and
 * buildCombinedText into the second, and refreshLabels lets other classes repeat that. The orders,
 * market context and compact flag are read from the owner on every call. In compact mode the
 * summary is shorter and missing values are blank instead of "--".
 */
package trader.order;

import norrivio.Attribute;
import norrivio.IntegerAttribute;
import norrivio.attribs.scale.FilledInitialComponentSize;
import norrivio.attribs.scale.ScaleIncrement;
import norrivio.attribs.scale.ScaleInitialComponentSize;
import norrivio.attribs.scale.ScaleProfitOffset;
import norrivio.attribs.scale.ScaleSubsequentComponentSize;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.Order;

import jfix.FixCharUtil;

import ji18n.Language;

import talnozo.MarketRules;

import veldaren.plaf.ThemeManager;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagButton;
import trader.common.tag.Tags;
import trader.order.confirm.ValueField;

class OrderSummaryPanel extends JPanel
{
  private ValueField primaryLabel;
  private ValueField secondaryLabel;
  private TagButton refreshButton;
  private TagButton exportButton;
  /**
   * The owner is the only source of the order, the profit order, the market context and the
   * compact flag; none of these is cached here.
   */
  final PortfolioTableModelFactory owner;

  OrderSummaryPanel( PortfolioTableModelFactory portfolioTableModelFactory )
  {
    super( new BorderLayout() );
    owner = portfolioTableModelFactory;
    primaryLabel = new ValueField();
    secondaryLabel = new ValueField();
    refreshButton = new TagButton( "Refresh" );
    exportButton = new TagButton( "Export" );

    // Side '1' gets the buy color and any other side the sell color. With no main order, both
    // labels keep their default color even when a profit order exists.
    if( PortfolioTableModelFactory.getOrder( owner ) != null )
    {
      primaryLabel.setForeground( PortfolioTableModelFactory.getOrder( owner ).getSide() 
          == '1' ? PortfolioTableModelFactory.buyColor() 
              : PortfolioTableModelFactory.sellColor() );
      secondaryLabel.setForeground( PortfolioTableModelFactory.getOrder( owner ).getSide() 
          == '1' ? PortfolioTableModelFactory.buyColor() 
              : PortfolioTableModelFactory.sellColor() );
    }
    
    // The first label uses an emphasized copy of a new panel's default font, and the second uses
    // that default font unchanged.
    primaryLabel.setFont( ComponentUtils.emphasize(
        new JPanel().getFont() ) );
    secondaryLabel.setFont( new JPanel().getFont() );

    refreshButton.applyStyle();
    // Both button listeners receive this panel and the owner.
    refreshButton.addActionListener( new RestoreTargetsButton( this, portfolioTableModelFactory ) );
    
    exportButton.applyStyle();
    exportButton.addActionListener( new OrderRowModel( this, portfolioTableModelFactory ) );
    
    layoutComponents();
    // updateLabels runs before the width is read, so the preferred size reflects the text that was
    // just filled in.
    updateLabels();
    
    Dimension dims = primaryLabel.getPreferredSize();
    // For example, a preferred width of 200 pixels becomes 250.
    dims.width += 50;
    primaryLabel.setPreferredSize( dims );
  }

  /**
   * Arrange the components of the OrderSummaryPanel
   */
  private void layoutComponents()
  {
    JPanel buttonPanel = ComponentUtils.createPanel(BoxLayout.LINE_AXIS);
    buttonPanel.add(primaryLabel);
    buttonPanel.add(Box.createHorizontalStrut(10));
    buttonPanel.add(refreshButton);
    buttonPanel.add(Box.createHorizontalStrut(10));
    buttonPanel.add(exportButton);
    
    JPanel linePanel = ComponentUtils.createPanel(BoxLayout.LINE_AXIS);
    linePanel.add( secondaryLabel );

    JPanel summaryPanel = ComponentUtils.createPanel(BoxLayout.PAGE_AXIS);
    summaryPanel.add(buttonPanel);
    summaryPanel.add(linePanel);
    add(summaryPanel,  BorderLayout.NORTH);
    
    // the dark theme gets opaque rows
    if( !StringUtils.areEqual(ThemeManager.getThemeName(), "dark" ) )
      return;

    // Only under the theme named "dark" do both rows become opaque with the header background and
    // the summary panel get the IgnoreDeepBg client property; every other theme returns before
    // this point.
    buttonPanel.setOpaque(true);
    buttonPanel.setBackground(ColorPalette.HEADER_BACKGROUND);
    linePanel.setOpaque(true);
    linePanel.setBackground(ColorPalette.HEADER_BACKGROUND);
    summaryPanel.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
  }

  private void updateLabels()
  {
    // When neither order is present the labels are left unchanged, which also keeps buildSummary
    // from reading a null order.
    if( PortfolioTableModelFactory.getOrder( owner ) == null
        && PortfolioTableModelFactory.getProfitOrder( owner ) == null )
      return;
    primaryLabel.setText( buildSummary() );
    secondaryLabel.setText( buildCombinedText() );
  }

  /**
   * Get the formatted value of an integer order attribute,
   * or null when the attribute is unset.
   */
  private String formatAttribute( Attribute attrib, MarketRules r )
  {
    String display;
    // Integer.MAX_VALUE marks an unset value and gives null, which callers replace with
    // emptyValue().
    int currentValue = ((IntegerAttribute)attrib).intValue();
    if( currentValue == Integer.MAX_VALUE )
      display = null;
    else
      display = MarketRules.formatQuantity( currentValue );
    return display;
  }

  /**
   * Combine the order and profit target into a single display string
   */
  private String buildCombinedText()
  {
    String computedSize;
    if( PortfolioTableModelFactory.getOrder( owner ) == null )
      computedSize = null;
    else
      computedSize = PortfolioTableModelFactory.getOrder( owner ).getTargetFormatter()
        .format( PortfolioTableModelFactory.getOrder( owner ) );
    String size = computedSize;
    
    String computedProfit;
    if( PortfolioTableModelFactory.getProfitOrder( owner ) == null )
      computedProfit = null;
    else
      computedProfit = PortfolioTableModelFactory.getProfitOrder( owner ).getTargetFormatter()
        .format( PortfolioTableModelFactory.getProfitOrder( owner ) );
    String profit = computedProfit;
    
    String target;
    // Equal texts are shown once. An empty profit text shows only the size, and an empty size
    // shows only the profit. Two different values are joined as the order tag's text, ":", the
    // size, "; ", the translated "Profit", ":" and the profit. A null result becomes the empty
    // string.
    if( StringUtils.areEqual( size, profit ) )
      target = size;
    else if( StringUtils.isEmpty( profit ) )
      target = size;
    else if( StringUtils.isEmpty( size ) )
      target = profit;
    else
      target = Tags.ORDER.displayText() + ":" + size + "; " + Language.translate("Profit")
        + ":" + profit;
    if( target == null )
      target = "";
    return target;
  }

  private String emptyValue()
  {
    String displayForNullValues;
    // Compact mode shows a blank for a missing value; otherwise the placeholder is "--".
    if( PortfolioTableModelFactory.isCompact( owner ) )
      displayForNullValues = "";
    else
      displayForNullValues = "--";
    return displayForNullValues;
  }

  /**
   * Builds the one-line summary of the order.
   */
  private String buildSummary()
  {
    StringBuffer buf;
    Order order;
    // The main order is preferred, and the profit order is used only when there is no main order;
    // updateLabels makes sure at least one of them exists.
    if( PortfolioTableModelFactory.getOrder( owner ) == null )
      order = PortfolioTableModelFactory.getProfitOrder( owner );
    else
      order = PortfolioTableModelFactory.getOrder( owner );
    
    buf = new StringBuffer( FixCharUtil.sideText( order.getSide() ) );
    int quantity = order.getTotalQuantity().intValue();
    // An unset quantity, held as Integer.MAX_VALUE, is displayed as 0.
    if( quantity == Integer.MAX_VALUE )
      quantity = 0;
    buf.append( " " );
    buf.append( MarketRules.formatQuantity( quantity ) );
    buf.append( " " );
    buf.append( order.getContract().getDisplaySymbol() );
    buf.append( " " );
    // With the space appended just before, the symbol is followed by two spaces, "@ " and then the
    // price text.
    buf.append( " @ " );
    // Order types that have an aux price show the aux price text instead of the regular price
    // text.
    if( order.getOrderType().hasAuxPrice() )
      buf.append( order.getAuxPriceText() );
    else
      buf.append( order.getPriceText() );

    // scale init size
    buf.append( " " );
    // Attributes are looked up by the class of each attribute's INSTANCE.
    Attribute attrib = order.getAttributes().get( ScaleInitialComponentSize.INSTANCE.getClass() );
    if( attrib == null )
      buf.append( emptyValue() );
    else
    {
      String initSize = formatAttribute( attrib,
          PortfolioTableModelFactory.getMarketContext( owner ).getMarketRules() );
      buf.append( initSize == null ? emptyValue() : initSize );
    }

    // Outside compact mode this appends "x", the subsequent size, a space, the increment text and
    // a closing "x", with emptyValue() standing in for any missing part.
    if( !PortfolioTableModelFactory.isCompact( owner ) )
    {
      // scale subsequent size x increment
      buf.append( "x" );
      attrib = order.getAttributes().get( ScaleSubsequentComponentSize.INSTANCE.getClass() );
      String subsequentSize = attrib == null ? null : formatAttribute( attrib,
          PortfolioTableModelFactory.getMarketContext( owner ).getMarketRules() );
      buf.append( subsequentSize == null ? emptyValue() : subsequentSize );
      buf.append( " " );
      attrib = order.getAttributes().get( ScaleIncrement.INSTANCE.getClass() );
      if( attrib != null )
        buf.append( attrib.format(
            PortfolioTableModelFactory.getMarketContext( owner ).getMarketRules(), order ) );
      else
        buf.append( emptyValue() );
      buf.append( "x" );
    }

    //
    // Profit offset of the profit order
    //
    if( PortfolioTableModelFactory.getProfitOrder( owner ) == null )
    {
      // Without a profit order the line ends with a single empty marker after the scale part.
      buf.append( emptyValue() );
      return buf.toString();
    }
    // In compact mode the profit offset is skipped, but the profit-target label below can still be
    // added.
    if( !PortfolioTableModelFactory.isCompact( owner ) )
    {
      attrib = PortfolioTableModelFactory.getProfitOrder( owner ).getAttributes()
        .get( ScaleProfitOffset.INSTANCE.getClass() );
      if( attrib != null )
        buf.append( attrib.format(
            PortfolioTableModelFactory.getMarketContext( owner ).getMarketRules(),
            PortfolioTableModelFactory.getProfitOrder( owner ) ) );
      else
        buf.append( emptyValue() );
    }
    // The profit-target label and the filled size are added only when the profit order has a
    // ScaleProfitOffset attribute. This check uses the class itself, while the lookup above used
    // INSTANCE.getClass().
    if( !PortfolioTableModelFactory.getProfitOrder( owner ).getAttributes().has( ScaleProfitOffset.class ) )
      return buf.toString();
    buf.append( " " );      
    buf.append( PortfolioTableModelFactory.profitTargetLabel() );
    if( !PortfolioTableModelFactory.isCompact( owner ) )
    {
      buf.append( " [" + PortfolioTableModelFactory.filledLabel() + " " );
      // The filled initial size is read from the summarized order (the main order when there is
      // one), not from the profit order.
      attrib = order.getAttributes().get( FilledInitialComponentSize.INSTANCE.getClass() );
      String filledSize = attrib == null ? null : formatAttribute( attrib,
          PortfolioTableModelFactory.getMarketContext( owner ).getMarketRules() );
      buf.append( filledSize == null ? emptyValue() : filledSize );
      buf.append( "]" );
    }
    
    return buf.toString();
  }

  // Used by the panel's button listeners.
  static void refreshLabels( OrderSummaryPanel panel )
  {
    // Lets the button listeners refresh the private labels from the owner's current orders.
    panel.updateLabels();
  }
}
