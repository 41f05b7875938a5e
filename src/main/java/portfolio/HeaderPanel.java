/*
 * Builds a collapsible section header on DividerComponent: a header row with the toggle, an
 * optional accessory panel and an indicator label, above a contents component. Each state change
 * calls updateVisibility. When collapsed, it shows the indicator if a checkbox in the contents is
 * selected, and it shows the accessory. It then clears the preferred sizes of the enclosing
 * PortfolioMainPanel's children so that panel lays them out again. getPreferredSize and
 * onLayoutChanged keep the window's layout in step with expanding and collapsing.
 */
package portfolio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import feature.ui.DividerComponent;
import veldaren.plaf.JtsPanelUI;
import trader.common.ComponentUtils;
import trader.common.tag.Tag;

final class HeaderPanel extends DividerComponent {
    private veldaren.plaf.AccessoryPanel extraComponent;

    HeaderPanel(Tag tagObj, Component contents_, veldaren.plaf.AccessoryPanel extraComponent_) {
        super(tagObj, true, contents_);
        addStateListener(this::onStateChanged);
        String[] args = IdGenerator.getArgs();
        JPanel p = this.getHeaderPanel();
        this.extraComponent = extraComponent_;
        JPanel target = this;
        // With getArgs null, the accessory starts hidden after a rigid area the size of the
        // toggle, and the header row, not this component, gets the left-aligned FlowLayout.
        if(args == null) {
            if(this.extraComponent != null) {
                this.extraComponent.setVisible(false);
                p.add(Box.createRigidArea(this.getToggleComponent().getPreferredSize()));
                p.add(this.extraComponent);
            }
            target = p;
        }

        target.setLayout(new FlowLayout(FlowLayout.LEFT));
    }

    /**
     * When expanded, the default size is used. When collapsed, the width is the wider of header
     * and contents plus horizontal insets, and the height is the header height plus 3. For
     * example, header 120x20, contents 300x200 and insets 2+2 give 304x23.
     */
    @Override
    public Dimension getPreferredSize() {
        String[] args = IdGenerator.getArgs();
        JPanel p = this;
        if(args == null) {
            if(this.isExpanded()) {
                return super.getPreferredSize();
            }

            p = this.getHeaderPanel();
        }

        Dimension buttonPreferred = p.getPreferredSize();
        Dimension contentsPreferred = this.getContents().getPreferredSize();
        Insets insets = this.getInsets();
        int pad = insets.left + insets.right;
        return new Dimension(Math.max(buttonPreferred.width, contentsPreferred.width) + pad, buttonPreferred.height + 3);
    }

    @Override
    protected void onLayoutChanged() {
        String[] args = IdGenerator.getArgs();
        super.onLayoutChanged();
        this.invalidate();
        Container c = this.getTopLevelAncestor();
        // The whole window is revalidated so the size change reaches the outer layout; with
        // getArgs null this is skipped while the header is not yet in a window.
        if(args != null || c != null) {
            c.revalidate();
        }

    }

    /**
     * Depth-first search that returns true at the first selected checkbox. A JCheckBox answers
     * with its own state and its children are not searched. Any other component is cast to
     * Container, and one with no children gives false.
     */
    private static boolean hasSelectedCheckBox(Component c) {
        String[] args = IdGenerator.getArgs();
        if(args == null && c instanceof JCheckBox) {
            return ((JCheckBox)c).isSelected();
        }

        Component[] comps = ((Container)c).getComponents();
        int count = comps.length;
        int index = 0;

        while(index < count) {
            Component sub = comps[index];
            if(args == null) {
                if(hasSelectedCheckBox(sub)) {
                    return true;
                }

                ++index;
            } else {
                return false;
            }

            if(args != null) {
                break;
            }
        }

        return false;
    }

    @Override
    public void updateVisibility() {
        String[] args = IdGenerator.getArgs();
        boolean select = this.isExpanded();
        if(args == null) {
            // select becomes true when the section is collapsed.
            select = !select;
        }

        boolean collapsedByUser = select;
        boolean contentsCheckBoxSelected = hasSelectedCheckBox(this.getContents());
        JLabel label = this.getIndicatorLabel();
        label.setVisible(args == null ? collapsedByUser && contentsCheckBoxSelected : collapsedByUser);
        Container container = this.extraComponent;
        if(args == null) {
            if(container != null) {
                this.extraComponent.setVisible(collapsedByUser);
            }
            // The container to relayout becomes the nearest PortfolioMainPanel ancestor; with
            // none, nothing more happens.
            container = SwingUtilities.getAncestorOfClass(PortfolioMainPanel.class, this);
        }

        if(args == null && container == null) {
            return;
        }

        Component[] components = container.getComponents();
        int count = components.length;
        int index = 0;

        while(true) {
            if(index < count) {
                // Clearing each child's fixed preferred size lets it compute its size from its
                // content before the layout refresh.
                components[index].setPreferredSize((Dimension)null);
                ++index;
                if(args != null) {
                    break;
                }
                continue;
            }

            ComponentUtils.refreshLayout(container);
            break;
        }

        container.revalidate();
    }

    @Override
    protected JtsPanelUI createUI() {
        // Uses the header UI delegate from PortfolioPageModelsSupport.
        return new PortfolioPageModelsSupport.HeaderPanelUI(null);
    }

    private void onStateChanged(ChangeEvent e) {
        this.updateVisibility();
    }
}
