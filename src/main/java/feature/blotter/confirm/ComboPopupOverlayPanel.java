/*
 * Overlay panel holding the ticket filter controls of a TicketFilterOverlayModel: the filter combo
 * with an overlay combo UI, an optional selection row, the filter field, and a footer with an away
 * marker and a close button. The OverlayController built in the constructor shows this panel over
 * the owner component, and closing goes through its hideOverlay. When a combo popup has been
 * stored through setPopup, mouse listeners added to the panel are also added to the popup's list,
 * and dispose strips the list's listeners before hiding and destroying the overlay.
 */
package feature.blotter.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.ComboPopup;

import veldaren.OverlayBase;
import veldaren.plaf.IconButton;
import veldaren.plaf.ThemeManager;

import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.veldaren.ColumnLayout;

public class ComboPopupOverlayPanel extends JPanel {
   private final OverlayBase overlay;
   private final TicketFilterOverlayModel model;

   private ComboPopup popup;

   public ComboPopupOverlayPanel(JComponent owner, TicketFilterOverlayModel a) {
       this.model = a;
       buildLayout();
       // The layout is built before the controller exists; this panel is passed as both the owner
       // and the overlay content, with the repeatable flag set to true.
       overlay = new OverlayController(this, this, owner, true);
   }

   private void buildLayout() {
       // Clearing first lets onOwnerButtonBecameVisible rebuild without duplicating children.
       removeAll();
       setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

       JPanel panel = new JPanel();
       panel.setLayout(new ColumnLayout(2));
       // A new combo UI bound to this panel is installed on every rebuild.
       model.getFilterCombo().setUI(new OverlayFilterComboUI(this));
       panel.add(Tags.FILTER_COMBO_LABEL.createLabel());
       panel.add(model.getFilterCombo());
       // The selection row is added only if the model's selection panel is visible at build time;
       // a later change is picked up only by rebuilding.
       if (model.getSelectionPanel().isVisible()) {
           panel.add(Tags.SELECTION_LABEL.createLabel());
           panel.add(model.getSelectionPanel());
       }
       panel.add(Tags.FILTER_FIELD_LABEL.createLabel());
       panel.add(model.getFilterField());
       panel.setBackground(ThemeManager.getPanelTheme().getBackground());
       panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

       JPanel footer = new JPanel();
       footer.setLayout(new BoxLayout(footer, BoxLayout.LINE_AXIS));
       IconButton awayMarker = new IconButton(new AwayConnectionListener(this), Icons.AWAY);
       awayMarker.setRolloverEnabled(true);
       awayMarker.setToolTipText(Tags.AWAY_TOOLTIP.getText());
       footer.add(awayMarker);
       footer.add(Box.createHorizontalGlue());
       JButton closeButton = Tags.CLOSE.createButton();
       // Close only asks the overlay to hide; OverlayController may refuse while a popup is open
       // or the selection is being edited.
       closeButton.addActionListener(this::onButtonClicked);
       footer.add(closeButton);
       footer.setBackground(ThemeManager.getPanelTheme().getBackground());
       footer.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

       add(panel);
       add(footer);
   }

   public void onOwnerButtonBecameVisible() {
       buildLayout();
   }

    @Override
    public synchronized void addMouseListener(MouseListener l) {
        super.addMouseListener(l);
        // Listeners added before a popup is stored reach only the panel.
        if (popup == null) return;
        JList list = popup.getList();
        if (list == null) return;
        // Removing first keeps the list from holding the same listener twice if it is added again.
        list.removeMouseListener(l);
        list.addMouseListener(l);
    }

    private void removeListListeners() {
        if (popup == null) return;
        JList list = popup.getList();
        if (list == null) return;
        // Iterates the array returned by getMouseListeners, so removing during the loop does not
        // disturb the iteration; every listener on the list is removed.
        Arrays.stream(list.getMouseListeners()).forEach(l -> detachListener(list, l));
    }

    public void dispose() {
        // Listeners are detached before the overlay is hidden and destroyed.
        removeListListeners();
        overlay.hideOverlay();
        overlay.destroy();
    }

    private static void detachListener(JList list, MouseListener l) {
        list.removeMouseListener(l);
    }

    private void onButtonClicked(ActionEvent actionEvent) {
        overlay.hideOverlay();
    }

    /**
     * Package-level accessors give OverlayController and the combo UI access to the model and
     * popup; setPopup returns the value it stored.
     */
    static TicketFilterOverlayModel getModel(ComboPopupOverlayPanel overlayPanel) {
        return overlayPanel.model;
    }

    static ComboPopup setPopup(ComboPopupOverlayPanel overlayPanel, ComboPopup value) {
        return overlayPanel.popup = value;
    }

    static ComboPopup getPopup(ComboPopupOverlayPanel overlayPanel) {
        return overlayPanel.popup;
    }
}
