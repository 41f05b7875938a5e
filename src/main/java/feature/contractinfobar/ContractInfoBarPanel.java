/*
 * Horizontal strip of up to four status icons for one Owner, each scaled to the current font. When
 * the flavor asks for a popup, the panel shows a hand cursor, and InfoBarMouseListener toggles an
 * InfoBarDetailsPopup positioned beside the clicked component. addLabels reads the Owner's four
 * info slots, applyFont rescales the existing icons, and the popupVisible flag shared with the
 * mouse listener decides whether a click opens or hides the popup.
 */
package feature.contractinfobar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.Icons;
import trader.common.ComponentUtils;

import twslaunch.trader.common.Disposable;

public class ContractInfoBarPanel extends JPanel implements Disposable {
    /**
     * Sets the target size for every icon in the strip: each icon is scaled to this icon's width
     * and height, adjusted for the font.
     */
    public static Icon defaultIcon;
    private static final Logger LOG;
    private final Owner infoBar;
    private final ContractInfoBar.ContractInfoPanelFlavor flavor;
    private JLabel firstIconLabel;
    private JLabel secondIconLabel;
    private JLabel thirdIconLabel;
    private JLabel fourthIconLabel;
    private final boolean showPopup;
    private Popup popup;
    private InfoBarDetailsPopup popupContent;
    /**
     * Read by InfoBarMouseListener through getPopupVisible to choose between opening and hiding on
     * each click.
     */
    private AtomicBoolean popupVisible;
    private Font font;

    public boolean isShowPopup() {
        return this.showPopup;
    }

    public ContractInfoBarPanel(Owner infoBar, ContractInfoBar.ContractInfoPanelFlavor flavor, Font font) {
        this.popupVisible = new AtomicBoolean();
        this.font = font;
        this.infoBar = infoBar;
        this.flavor = flavor;
        this.showPopup = flavor.showPopup();
        // Axis 0 is BoxLayout.X_AXIS, so icons run left to right.
        this.setLayout(new BoxLayout(this, 0));
        this.setOpaque(false);
        if (this.showPopup) {
            // Cursor type 12 is Cursor.HAND_CURSOR, so the panel shows it is clickable; without a
            // popup, no mouse listener is attached either.
            this.setCursor(Cursor.getPredefinedCursor(12));
            this.addMouseListener(new InfoBarMouseListener(this));
        }

    }

    public void addLabels() {
        // Empty slots are skipped, and their label fields stay null, which applyFontToLabel relies
        // on.
        InfoBarData data = this.infoBar.getFirstInfo();
        if (data != null) {
            this.firstIconLabel = this.createIconLabel(data.getIcon());
            this.add(this.firstIconLabel);
        }

        data = this.infoBar.getSecondInfo();
        if (data != null) {
            this.secondIconLabel = this.createIconLabel(data.getIcon());
            this.add(this.secondIconLabel);
        }

        data = this.infoBar.getThirdInfo();
        if (data != null) {
            this.thirdIconLabel = this.createIconLabel(data.getIcon());
            this.add(this.thirdIconLabel);
        }

        data = this.infoBar.getFourthInfo();
        if (data != null) {
            this.fourthIconLabel = this.createIconLabel(data.getIcon());
            this.add(this.fourthIconLabel);
        }

        // Components are added after construction, so the layout must be recomputed and repainted
        // for them to appear.
        this.revalidate();
        this.repaint();
    }

    private JLabel createIconLabel(Icon icon) {
        // A gap goes before every icon except the first. For three filled slots the panel holds
        // icon, gap, icon, gap, icon, which is five components.
        if (this.getComponentCount() > 0) {
            this.add(this.flavor.getIconGap());
        }

        JLabel iconLabel = new JLabel(this.scaleIcon(icon, this.font));
        iconLabel.setOpaque(false);
        iconLabel.setBackground(new Color(0, 0, 0, 0));
        return new JLabel(this.scaleIcon(icon, this.font));
    }

    private void openPopup(MouseEvent mouseEvent) {
        this.popupContent = new InfoBarDetailsPopup(this.infoBar, this.font);
        JComponent c = (JComponent) mouseEvent.getComponent();
        Point pointLocationOnScreen = c.getLocationOnScreen();
        PopupFactory factory = PopupFactory.getSharedInstance();
        Component owner = this;
        Component contents = this.popupContent;
        // The popup's top-left corner is placed at the bottom-right corner of the clicked
        // component, in screen coordinates.
        this.popup = factory.getPopup(owner, contents, pointLocationOnScreen.x + c.getWidth(), pointLocationOnScreen.y + c.getHeight());
        this.popup.show();
        // Clearing the tooltip keeps it from showing over the open popup.
        this.setToolTipText((String) null);
        this.popupVisible.set(true);
    }

    public void hidePopup() {
        // Calling this with no popup open is a no-op, so it can be called repeatedly.
        if (this.popup == null) {
            return;
        }

        this.popup.hide();
        this.popup = null;
        this.popupVisible.set(false);
    }

    public void applyFont(Font font) {
        this.font = font;
        // Each label is rescaled from its current icon, so only slots filled by addLabels change.
        this.applyFontToLabel(this.firstIconLabel, font);
        this.applyFontToLabel(this.secondIconLabel, font);
        this.applyFontToLabel(this.thirdIconLabel, font);
        this.applyFontToLabel(this.fourthIconLabel, font);
    }

    private void applyFontToLabel(JLabel iconLabel, Font font) {
        if (iconLabel != null) {
            iconLabel.setIcon(this.scaleIcon(iconLabel.getIcon(), font));
        }

    }

    private ImageIcon scaleIcon(Icon icon, Font font) {
        ImageIcon imageIcon = (ImageIcon) icon;
        // The cast requires an ImageIcon, and any other Icon throws ClassCastException. The icon's
        // own size is ignored, and hint 4 is Image.SCALE_SMOOTH.
        return new ImageIcon(imageIcon.getImage().getScaledInstance(ComponentUtils.scaleToFont(font, defaultIcon.getIconWidth()), ComponentUtils.scaleToFont(font, defaultIcon.getIconHeight()), 4));
    }

    @Override
    public void destroy() {
        // Only the child components are removed; the Owner and any popup are left untouched.
        this.removeAll();
    }

    /**
     * Package-level accessors that let InfoBarMouseListener read the visibility flag and open the
     * popup without public methods.
     */
    static AtomicBoolean getPopupVisible(ContractInfoBarPanel panel) {
        return panel.popupVisible;
    }

    static void openPopup(ContractInfoBarPanel panel, MouseEvent event) {
        panel.openPopup(event);
    }

    static {
        defaultIcon = Icons.INFO_BAR.getIcon();
        LOG = LogManager.getLogger();
    }
}
