/*
 * Vertical panel that shows the group and product of a linked order default, with a button that
 * opens settings. As an OrderCheck it never accepts an order and has rank 3. The labels stay empty
 * until showLink fills them from the link; showLink also shows or hides the button by the link's
 * lock state.
 */
package feature.configure.order;

import feature.productuniverse.permuniv.ProductGroupFilter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;

import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

public class OrderLinkPanel extends JPanel implements OrderCheck {
    private JButton actionButton;
    private JLabel expiryLabel;
    private JLabel detailLabel;
    
    private static ClientContext getSettings() {
        return ClientContext.getInstance();
    }

    OrderLinkPanel() {
        // Axis 1 is BoxLayout.Y_AXIS, so the group label, product label and button stack top to
        // bottom with 5-pixel gaps.
        setLayout( new BoxLayout( this, 1));
        
        this.actionButton = new JButton( Tags.OPEN_SETTINGS.text() );
        this.actionButton.addActionListener( new OpenPluginAction( this) );
        
        this.expiryLabel = new JLabel();
        this.detailLabel = new JLabel();
        add( this.expiryLabel);
        add( Box.createVerticalStrut( 5));
        add( this.detailLabel);
        add( Box.createVerticalStrut( 5));
        add( this.actionButton);
    }

    @Override
    public boolean accepts( OrderDefault order) {
        return false;
    }

    @Override
    public int rank() {
        return 3;
    }

    public void showLink( OrderDefaultLink link) {
        OrderDefault p_order = link.getOrderDefault();
        StringUtils[] flags = FlowFlags.get();
        // Fallback texts: the group text starts as the default tag plus the security type, and the
        // product text as the default tag alone.
        String expiry = Tags.DEFAULT.text() + " " + p_order.getSecType();
        String detail = Tags.DEFAULT.text();
        String product = p_order.getGroupCode();
        if (flags == null) {
            // A known group code replaces the group fallback with the filter's name; the product
            // text then becomes the order's description, and it replaces the default only if it
            // has text.
            if (ProductGroupFilter.findByCode( product).isPresent()) {
                expiry = ProductGroupFilter.findByCode( p_order.getGroupCode()).get().getName();
            }
            product = p_order.getDescription( false );
        }
        if (flags == null) {
            if (CollectionUtils.hasText( product)) {
                detail = product;
            }
            this.detailLabel.setText( Tags.PRODUCT_LABEL.text() + ":" + " " + detail);
            this.expiryLabel.setText( Tags.GROUP_LABEL.text() + ":" + " " + expiry);
        }
        // Without flags, the button shows only for an unlocked link; with flags, the rule is
        // reversed.
        this.actionButton.setVisible( flags != null ? link.isLocked() : !link.isLocked());
    }

    /**
     * @return the settings
     */
    static ClientContext getSettingsStatic() {
        return getSettings();
    }
}
