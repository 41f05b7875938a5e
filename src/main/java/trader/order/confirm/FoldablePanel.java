/*
 * Description panel that can fold its details component away behind an arrow button. buildContent
 * adds a ToggleAction-driven arrow button at the west side of the content panel and prepares a
 * short one-line order title. setExpanded then switches between onExpand, which re-adds the
 * details component, and onCollapse, which removes it. While the panel is collapsed, the first
 * ValueField of the content panel shows that title; its original text is kept in savedTitle and
 * put back on expand. Expanding also schedules ScrollToAncestorTask and ScrollPaneTask against the
 * enclosing ConfirmContainer and JScrollPane.
 */
package trader.order.confirm;

import feature.details.order.components.OrderLineFormat;
import feature.ui.DividerComponent;

import norrivio.Attribute;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import veldaren.plaf.ArrowButton;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.order.OrderLineText;

import twslaunch.jutils.thread.DelayedTask;

public class FoldablePanel extends DescriptionPanelBase {

    private JPanel foldPanel;
    private ArrowButton foldButton;
    private String title;
    /**
     * Original text of the first value field, captured only on the first collapse; it stays set
     * afterwards, so every later expand restores that first capture.
     */
    private String savedTitle;
    /**
     * Starts true; with flowFlag nonzero, setExpanded compares against it and skips calls that
     * would not change the state.
     */
    private boolean expanded = true;

    public FoldablePanel(boolean useMiniLabels) {
        super(useMiniLabels, DescriptionPanel.Mode.DEFAULT);
    }

    public FoldablePanel(boolean useMiniLabels, Set<Class<? extends Attribute>> attributes,
        String labelTitle, boolean isVertical, boolean showSeparators) {
        super(useMiniLabels, attributes, labelTitle, isVertical, showSeparators,
            DescriptionPanel.Mode.DEFAULT);
    }

    @Override
    protected void buildContent() {
        super.buildContent();
        final int skip = ConfirmPanelBase.skipFlag();
        JComponent panel = contentPanel();

        // The fold button is added at BorderLayout.WEST, so the content panel must be a JPanel
        // with a BorderLayout; if either check fails, an error is logged and the panel gets no
        // folding control.
        int foldSize = panel instanceof JPanel ? 1 : 0;

        if (skip == 0) {
            if (foldSize == 0) {
                StringUtils.logError("No panel detected to inject folding component");
                return;
            }

            foldSize = panel.getLayout() instanceof BorderLayout ? 1 : 0;
        }

        if (skip == 0) {
            if (foldSize == 0) {
                StringUtils.logError("No panel detected to inject folding component");
                return;
            }

            foldButton = new ArrowButton(3);
            foldButton.setAction(new ToggleAction(this));
            // The button is sized from the content panel's preferred height, so a 24-pixel panel
            // gives a 22 x 22 button.
            foldSize = panel.getPreferredSize().height;
        }

        foldButton.setPreferredSize(new Dimension(foldSize - 2, foldSize - 2));
        foldButton.setCursor(DividerComponent.handCursor);
        foldPanel = ComponentUtils.wrapPanel(foldButton, BorderLayout.SOUTH, true);
        // Empty border of 9 pixels on the left and 3 at the bottom around the wrapper that holds
        // the button at SOUTH.
        foldPanel.setBorder(BorderFactory.createEmptyBorder(0, 9, 3, 0));
        panel.add(foldPanel, BorderLayout.WEST);

        // Collapsing title
        title = OrderLineText.format(order(), order().snapshot(false), OrderLineFormat.SHORT);
        String etsOrder = titleSuffix();
        boolean hasTitle = StringUtils.isNotEmpty(title);

        if (skip == 0) {
            if (hasTitle) {
                // The trimmed title gets the titleSuffix text when there is one, otherwise the
                // contract symbol if the order shows it; for example " BUY 100 " with suffix "X"
                // becomes "BUY 100 X".
                if (StringUtils.isNotEmpty(etsOrder)) {
                    title = title.trim() + " " + etsOrder.trim();
                } else if (order().showsContractSymbol()) {
                    title = title.trim() + " " + order().contract().symbol();
                }
            }

            return;
        }

        if (hasTitle) {
            title = title.trim() + " " + order().contract().symbol();
        }

        StringUtils.logError("No panel detected to inject folding component");
    }

    /**
     * Only show == false has any effect; with flowFlag nonzero, foldPanel is removed from its
     * parent, and the call returns quietly when the fold panel was never built or is already
     * detached.
     */
    public void detachFoldPanel(boolean show) {
        final int flow = ConfirmPanelBase.flowFlag();

        if (!show) {
            Container parent = foldPanel;

            if (flow != 0) {
                if (parent == null) {
                    return;
                }

                parent = foldPanel.getParent();

                if (parent == null) {
                    return;
                }

                parent = foldPanel.getParent();
            }

            parent.remove(foldPanel);
        }
    }

    public void setExpanded(boolean isExpanded) {
        final int flow = ConfirmPanelBase.flowFlag();
        boolean expand = expanded;

        // With flowFlag nonzero, a call that matches the current state does nothing; otherwise the
        // new state is stored before onExpand or onCollapse runs.
        if (flow != 0) {
            if (expand == isExpanded) {
                return;
            }

            expanded = isExpanded;
            expand = isExpanded;
        }

        if (expand) {
            onExpand();

            if (flow != 0) {
                return;
            }
        }

        onCollapse();
    }

    private void onExpand() {
        add(detailsComponent());

        final int flow = ConfirmPanelBase.flowFlag();

        foldButton.setDirection(5);

        Container cz = this;

        // Restore fill details to the right panel
        if (flow != 0) {
            // Puts savedTitle back into the first ValueField, replacing the title that onCollapse
            // placed there.
            if (StringUtils.isNotEmpty(savedTitle)) {
                JComponent panel = contentPanel();

                for (int cc = 0; cc < panel.getComponentCount(); cc++) {
                    if (panel.getComponent(cc) instanceof ValueField) {
                        ((ValueField) panel.getComponent(cc)).setText(savedTitle);
                        break;
                    }
                }
            }

            revalidate();
            repaint();
            cz = SwingUtilities.getAncestorOfClass(ConfirmContainer.class, this);
        }

        final ConfirmContainer panel = (ConfirmContainer) cz;
        Container scrollHost = panel;

        if (flow != 0) {
            // Scrolling to the ConfirmContainer is deferred by 100 ms and skipped when the order
            // settings suppress scrolling or there is no such ancestor; the scroll-pane task is
            // posted separately whenever a JScrollPane ancestor exists.
            if (panel != null && !ClientContext.instance().configuration().orderSettings().suppressScroll()) {
                DelayedTask.runAfter(100, new ScrollToAncestorTask(this, panel));
            }

            scrollHost = SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
        }

        JScrollPane pane = (JScrollPane) scrollHost;

        if (pane != null) {
            SwingUtilities.invokeLater(new ScrollPaneTask(this, pane));
        }
    }

    private void onCollapse() {
        final int skip = ConfirmPanelBase.skipFlag();

        remove(detailsComponent());
        foldButton.setDirection(3);
        JComponent panel = contentPanel();

        // Shows the title in the first value field only, remembering its original text
        for (int cc = 0; cc < panel.getComponentCount(); cc++) {
            if (skip != 0) {
                return;
            }

            if (panel.getComponent(cc) instanceof ValueField) {
                ValueField field = (ValueField) panel.getComponent(cc);

                // Only the first collapse records the field's text; text put into the field later
                // is not recorded and is replaced by this saved value on the next expand.
                if (savedTitle == null) {
                    savedTitle = field.getText();
                }

                if (StringUtils.isNotEmpty(title)) {
                    field.setText(title);
                }

                break;
            }
        }

        // Layout must be recomputed because a component was removed and field text changed.
        revalidate();
        repaint();
    }

    static boolean isExpanded(FoldablePanel panel) {
        return panel.expanded;
    }
}
