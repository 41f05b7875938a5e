package feature.clientqueryengine;

import com.ib.jolt.gui.VisibleLabel;

import feature.clientqueryengine.CQEServices.QueryType;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import jclient.ClientContext;

import jfix.LinkParser;

import veldaren.BaseDialog;
import veldaren.OrderListener;
import veldaren.plaf.modern.ModernSpacingSystem.InsetSize;
import veldaren.plaf.modern.ModernSpacingSystem.InsetType;

import jutils.StringUtils;
import jutils.ItemListPanel;

import trader.common.AppMode;
import trader.common.ComponentUtils;
import trader.order.OrderTicketUtils;

import twslaunch.trader.common.BaseUICommon.WindowType;

/**
 * Dialog showing the query text details, the query engine panel, an optional message and a button
 * panel along the bottom edge.
 */
public class CqeDialog extends BaseDialog {
  private static final int GAP = 10;
  private static final int PADDING = 20;

  private final String queryText;
  private final CQEServices.QueryType queryType;
  private final String message;
  /**
   * Read only when the scheduled display runs, not when showResponse is called. The query is
   * started whether or not the dialog is hidden.
   */
  private boolean hidden;

  /**
   * Controls whether the dialog is shown once the query has been started.
   * 
   * @param isHidden
   *          <code>true</code> to keep the dialog hidden, <code>false</code> to show it
   */
  public void setHidden(boolean isHidden) {
    hidden = isHidden;
  }

  /**
   * CQE Dialog constructor.
   *
   * @param session
   *          {@link ClientContext} used to check the link settings
   * @param parent
   *          Return to this window when done
   * @param title
   *          Window title
   * @param query
   *          query text
   * @param message
   *          Message shown below the query engine panel
   * @param queryType
   *          one of {@link CQEServices.QueryType}
   */
  public CqeDialog(final ClientContext session, Window parent, String title, String query,
          String message, QueryType queryType){
    super(parent, null, true, WindowType.FIND_BETTER_PARENT, AppMode.DEFAULT);

    // Links are rewritten only when link settings exist. Without them a link is kept and shown as
    // ordinary query text.
    if ( session.getConfig().getLinkSettings() != null ) {
      if ( LinkParser.isLink(query) ) {
        query = LinkParser.parseLink(query);
      }
    }
    // The query is stored in HTML form. A null or empty query becomes the empty string, which
    // later drops the query details section from the layout.
    this.queryText = StringUtils.isNotEmpty(query) ? StringUtils.toHtml(query) : StringUtils.EMPTY;
    // resolve the query type for the query text
    this.queryType = OrderTicketUtils.resolveQueryType(queryText, null, queryType);

    this.message = message;

    // A null or empty title falls back to the default title, and the same string is also used as
    // the component name.
    String dialogTitle = StringUtils.isNotEmpty(title) ? title : StringUtils.defaultTitle();
    setTitle(dialogTitle);
    setName(dialogTitle);
    buildContent();

    setAlwaysOnTop(true); // display dialog above other windows
  }

  /**
   * Setup the UI widgets and layout for the CQE Dialog.
   */
  private void buildContent() {
    // get the layout directly, cast is valid in this case
    final BorderLayout lout = (BorderLayout) getLayout();
    // Gaps between the centre content and the button panel in the south region.
    lout.setHgap(GAP);
    lout.setVgap(GAP);
    setResizable(false);

    Box vbox = new Box(BoxLayout.PAGE_AXIS);
    vbox.setBorder(BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING, PADDING));

    // show the query details only when there is query text
    if ( StringUtils.isNotEmpty(queryText) ) {
      HashMap<String, ActionListener> dataMap = new HashMap<>();

      OrderTicketUtils.fillDataMap(this, dataMap, queryText);
      ItemListPanel ilp = new ItemListPanel(null, StringUtils.isNotEmpty(queryText) ? queryText : StringUtils.EMPTY, null, dataMap, FontType.MOSAIC.font());
      ilp.setBorder(null);
      ilp.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // Only horizontal scrolling is offered, so the item list is laid out at its full height when
      // the dialog is packed.
      ilp.getScrollPane().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

      vbox.add(ComponentUtils.createBoxPanel(BoxLayout.LINE_AXIS, new Component[]{ilp}));
    }

    vbox.add(ComponentUtils.verticalGap(GAP));
    vbox.add(getQueryEngine());

    // Without a message, neither the gap nor the label is added.
    if ( StringUtils.isNotEmpty(message) ) {
      VisibleLabel vlbl = new VisibleLabel(message);

      vbox.add(ComponentUtils.verticalGap(GAP));
      vbox.add(ComponentUtils.createBoxPanel(BoxLayout.LINE_AXIS, new Component[]{vlbl}));
    }
    getContentPane().add(vbox, BorderLayout.CENTER);
    getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
    // Closing disposes the dialog rather than only hiding it.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

  }

  /**
   * Private method creates the widget panel with the button at the bottom of the CQE dialog.
   *
   * @return {@link JPanel} widget panel
   */
  private JPanel createButtonPanel() {
    // The button tag comes from the resolved query type, which may differ from the type passed to
    // the constructor.
    JButton btn = new CqeButton(this, queryType.buttonTag()).getButton();
    OrderListener pnl = new OrderListener();
    pnl.setLayout(new FlowLayout(FlowLayout.CENTER));
    pnl.add(btn);
    pnl.applyStyle();
    pnl.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("ModernDialogDefaultdivider.foreground")),
            InsetType.INSET.getInset(FontType.MOSAIC.font(), InsetSize.M)));

    return pnl;
  }

  /**
   * Overriding show with a deprecation to make sure it is not called directly.
   */
  @Deprecated
  @Override
  public void show() {
    super.show();
  }

  /**
   * Starts the query for the supplied data and displays this dialog. The work is scheduled on the Swing event dispatch thread.
   *
   * @param resp
   *          query data
   */
  public void showResponse(ClientQueryPayload resp) {
    showResponseAsync(resp, null);
  }

  /**
   * Starts the query for the supplied data and displays this dialog. The work is scheduled on the Swing event dispatch thread.
   *
   * @param resp
   *          query data
   * @param response
   *          Future completed with the query response, may be {@code null}
   */
  public void showResponseAsync(ClientQueryPayload resp, CompletableFuture<PendingTasksResponse> response) {
    // Returns at once. Font, sizing, the query and the display all happen later in the scheduled
    // task.
    StringUtils.invokeLater(() -> displayResponse(resp, response));
  }

  /**
   * Applies a shared font and updates dialog and embedded query panel in one place.
   */
  private void applyFont() {
    Font cFont = FontType.MOSAIC.font();

    ComponentUtils.setFontRecursively(cFont, this);
    getQueryEngine().applyFont(cFont);
  }

  /**
   * Applies the font, positions the dialog, starts the query and shows the dialog unless it is hidden.
   *
   * @see #showResponse(ClientQueryPayload)
   * @param resp
   *          query data
   * @param response
   *          Future completed with the query response, may be {@code null}
   */
  private void displayResponse(ClientQueryPayload resp, CompletableFuture<PendingTasksResponse> response) {
    // apply font to all components
    applyFont();

    // pack and center dialog
    pack();

    // Centering uses the packed size, so pack must run before it. Fonts are applied before pack so
    // the size reflects the final font.
    if ( this.getOwner() != null ) {
      StringUtils.centerOnOwner(this);
    } else {
      StringUtils.centerOnScreen(this);
    }

    // start the query and display dialog
    getQueryEngine().queryAsync(this.queryType, resp, response);
    // Only the display is skipped here, because the query above has already been started.
    if ( !this.hidden ) {
      show();
    }
  }
}
