/*
 * Hosts a CompletedOrdersPanel above a button row that holds a hide toolbar item and an action
 * button, managed by a PanelStateHandler. refresh and onFilterChanged do nothing, and closing only
 * forwards to the close handler that the state handler registers.
 */
package jclient.page;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import feature.selector.menu.ConfirmListener;

import veldaren.PanelStateHandler;
import veldaren.PanelStateListener;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;
import jtoolbar.ToolbarItemComponent;

public class CompletedOrdersPage extends JPanel implements PanelStateListener {
  private final CompletedOrdersPanel ordersPage;
  private final JButton button = Tags.ACTION.createButton();

  private ConfirmListener closeHandler;
  private PanelStateHandler stateHandler;

  @Override
  public void refresh() {}

  @Override
  public void onFilterChanged() {}
  
  public CompletedOrdersPanel getOrdersPage() {
    return this.ordersPage;
  }
  
  /**
   * The boolean goes to the PanelStateHandler in the same position where the filter page passes
   * squarePanel.
   */
  public CompletedOrdersPage(JComponent container, boolean direction, ActionBase action) {
      this.ordersPage = new CompletedOrdersPanel(action);

      setLayout(new BorderLayout());
      add(this.ordersPage, BorderLayout.CENTER);
      
      ToolbarItemComponent hideButton = new HideOrdersAction(this, Tags.HIDE, Icons.HIDE).createToolbarItem();
      JPanel bb2 = ComponentUtils.createPanel(2);
      bb2.add(Box.createHorizontalStrut(5));
      bb2.add(hideButton);
      
      // A 57-unit strut, wider than the filter page's 37, sets the action button's offset in this
      // row.
      bb2.add(Box.createHorizontalStrut(57));
      bb2.add(this.button);
      this.button.setAlignmentX(0.5f);
      add(bb2, BorderLayout.SOUTH);
      
      // An AnchorComponent bound to this page handles the button's clicks.
      button.addActionListener(new AnchorComponent(this));
      ComponentUtils.setOpaqueRecursive(this, false);
      setOpaque(true);
      setBackground(ThemeManager.instance().getBackground());
      setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

      this.stateHandler = new PanelStateHandler(this, container, direction, this);
      // Stores a page token in PageState whenever StringUtils reports it is set; the other pages
      // branch on PageState.token().
      if (StringUtils.isSet())
          PageState.setToken("vSStqc");
  }
  /**
   * With a token present, repeated calls return early once the handler has been destroyed and
   * nulled.
   */
  public void dispose() {
      String token = PageState.token();
      if (token != null) {
          if (this.stateHandler == null)
              return;
      }

      this.stateHandler.destroy();
      this.stateHandler = null;
  }
  
    /**
     * With a token present, nothing happens when no close handler is registered.
     */
    public void onClose() {
        String token = PageState.token();
        if (token != null) {
            if (this.closeHandler == null)
                return;
        }

        this.closeHandler.onOK();
    }
    
    @Override
    public void setCloseHandler(ConfirmListener handler) {
      this.closeHandler = handler;
    }
    
    @Override
    public void clearCloseHandler(ConfirmListener handler) {
      this.closeHandler = null;
    }

}
