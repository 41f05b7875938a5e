/*
 * Shows a small window, owned by the chart panel's window, with the details of one dividend marker
 * and two buttons. showDividend fills the two labels, sizes and places the window just above the
 * mouse point, and makes it visible. The labels come either from the pattern match's date column
 * or from the payment type, distribution, caption and value. The contract passed in is kept in
 * currentDividend for the details button, and the package listener classes reach it through the
 * static accessors. Each built component gets one shared mouse listener.
 */
package com.ib.chart.charting.tooltip;

import com.ib.chart.charting.Chart;
import com.ib.chart.data.PatternMatch;

import feature.dividends.OkAction;
import feature.mt.shared.history.Adjustment;
import feature.mt.shared.history.ConidRef;

import solleza.DateLabelColumn;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import jclient.Contract2;
import jclient.SortWindowButtonUI;

import veldaren.window.BaseWindow;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.ji18n.LocaleSettings;

public class DividendTooltipDialog extends BaseWindow {
  private static final int PADDING = 4;
  /**
   * Chosen once, when the class loads, from the locale's dialog-font setting; labels and the
   * window share it.
   */
  private static final Font FONT = LocaleSettings.useDialogFont() ?
      Font.decode("Dialog-10") :
      Font.decode("Verdana-10");

  private final Chart chart;

  private final JLabel titleLabel = new JLabel();
  private final JLabel detailLabel = new JLabel();
  private final JButton leftButton = createButton(Tags.ACTION);
  private final JButton rightButton = createButton(Tags.DETAILS);

  /**
   * Contract from the last showDividend call, read by openDetails and dividendOf; null until the
   * first call.
   */
  private Contract2 currentDividend;

  public DividendTooltipDialog( Chart chart) {
    super( chart.getChartPanel().getWindow());
    this.chart = chart;

    // buildComponents must run first, since addListeners attaches the mouse listener to exactly
    // the components it returns.
    addListeners( buildComponents());
  }


  private JComponent[] buildComponents() {
    JPanel vpanel = ComponentUtils.createVerticalPanel();
    setContent( vpanel);

    vpanel.add( ComponentUtils.alignLeft( titleLabel));
    vpanel.add( ComponentUtils.alignLeft( detailLabel));
    vpanel.add( ComponentUtils.createSpacer());
    // Glue on both sides of the spacer pushes leftButton to the left edge and rightButton to the
    // right edge.
    JPanel hpanel = ComponentUtils.createHorizontalPanel( 2, new Component[] {leftButton,
        Box.createHorizontalGlue(),
        ComponentUtils.createSpacer(),
        Box.createHorizontalGlue(),
        rightButton});
    vpanel.add( hpanel);

    // The content takes the button row's background so the whole window has one colour.
    vpanel.setBackground( hpanel.getBackground());
    vpanel.setOpaque( true);
    vpanel.setBorder( BorderFactory.createEmptyBorder( PADDING, PADDING, PADDING, PADDING));


    titleLabel.setFont( FONT);
    detailLabel.setFont( FONT);
    setFont( FONT);


    // Only these components get the mouse-exit listener; a component added above but left out here
    // gets none.
    return new JComponent[] {vpanel, hpanel, titleLabel, detailLabel, leftButton, rightButton};
  }

  private void addListeners( JComponent[] components) {
    leftButton.addActionListener( new ActionButtonListener( this));
    rightButton.addActionListener( e -> openDetails() );

    // One listener instance is shared by all components.
    MouseExitListener mouseExitListener = new MouseExitListener(this);
    for (JComponent component : components) {
      component.addMouseListener( mouseExitListener);
    }
  }

  /**
   * Converts the event point from the source component's coordinates to this window's before
   * testing. For example, (5,5) in a component whose origin sits at (4,30) in the window becomes
   * (9,35).
   */
  private boolean isMouseInside( MouseEvent event) {
    Component component = (Component) event.getSource();
    Point pointInParent = SwingUtilities.convertPoint( component, event.getPoint(), this);
    return contains( pointInParent);
  }

  private void showTooltip() {
    setVisible( true);
  }

  public void hideTooltip() {
    setVisible( false);
  }


  private JButton createButton( Tag tag) {
    JButton button = new JButton( tag.text());
    button.setUI(new SortWindowButtonUI());
    button.setBorder( new EmptyBorder( 3, 4, 3, 4));
    // Verdana-9 only when the dialog font is off; otherwise the button keeps its default font.
    if (!LocaleSettings.useDialogFont()) {
      button.setFont( Font.decode("Verdana-9"));
    }
    // Not focusable, so clicking a button does not take keyboard focus.
    button.setFocusable( false);
    return button;
  }

  public void showDividend( int mouseX, int mouseY, Contract2 contract, String caption, Adjustment.DividendPaymentType paymentType, String paymentValue, Adjustment.DividendDistributionType distrib, CalendarDate date) {
    currentDividend = contract;

    // The action button works only for a contract that Contract2.isEmpty reports as not empty.
    leftButton.setEnabled( !Contract2.isEmpty( contract));

    PatternMatch model = chart.getPatternMatch();
    DateLabelColumn dateColumn = model != null ? model.getDateColumn() : null;
    // The date label wins only when a pattern match exists, its date column is non-empty and it
    // has a label for this date's key. In that case the detail line is cleared.
    if (dateColumn != null && !dateColumn.isEmpty() && model.getDateColumn().getLabel(date.dateKey()) != null) {
      String dateLabel = model.getDateColumn().getLabel(date.dateKey());
      titleLabel.setText(StringUtils.notNull(dateLabel));
      detailLabel.setText("");
    } else {
      // HTML lets the title break onto a second line. With a null payment type and a default
      // distribution the title is just "<html>" + the dividend tag text + "</html>".
      StringBuilder titleBuilder = new StringBuilder("<html>");
      titleBuilder.append(paymentType == null ? "" : paymentType.tag() + " ").append(Tags.DIVIDEND.text());
      if (!ConidRef.isDefault(distrib)) {
        titleBuilder.append("<br/>").append(Tags.DISTRIBUTION.text()).append(":").append(" ").append(distrib.tag().text());
      }
      titleBuilder.append("</html>");
      titleLabel.setText(titleBuilder.toString());

      StringBuilder detailsBuilder = new StringBuilder();
      detailsBuilder.append(caption);
      if (paymentValue != null) {
        detailsBuilder.append(" ").append(paymentValue);
      }
      detailLabel.setText(detailsBuilder.toString());
    }
    // pack must come before setLocation because the new height puts the window's bottom edge at
    // the pointer. Mouse (300,200) with height 60 gives location (299,140).
    pack();
    setLocation( mouseX - 1, mouseY - getHeight());
    getContent().revalidate();
    repaint();
    showTooltip();
  }

  /** Shows the dividend at the screen point, as showDividend; currencyText is shown after the caption. */
  public void show( int screenX, int screenY, Contract2 contract, String caption, Adjustment.DividendPaymentType paymentType, String currencyText, Adjustment.DividendDistributionType distrib, CalendarDate date) {
    showDividend( screenX, screenY, contract, caption, paymentType, currencyText, distrib, date);
  }

  /** Hides the tooltip, as hideTooltip. */
  public void hidePopup() {
    hideTooltip();
  }

  private void openDetails() {
    // Runs the details action for the contract last passed to showDividend, owned by this window's
    // owner.
    new OkAction( getOwner()).perform( currentDividend, true);
  }

  // accessors for the listener classes of this package
  static void openDetailsOf( DividendTooltipDialog dialog) {
    dialog.openDetails();
  }

  static Contract2 dividendOf( DividendTooltipDialog dialog) {
    return dialog.currentDividend;
  }

  static Chart chartOf( DividendTooltipDialog dialog) {
    return dialog.chart;
  }

  static boolean containsMouse( DividendTooltipDialog dialog, MouseEvent event) {
    return dialog.isMouseInside( event);
  }
}
