package jalrotor.base;

import java.awt.Component;

import feature.ui.ContentListener;
import feature.ui.DividerComponent;
import feature.ui.Subscription2;

/**
 * The view of an account page: a divider with the page's caption over its content, kept under
 * the page's settings key, redrawn whenever the page's change source reports a change.
 */
public class PageModel extends DividerComponent {

    private final AccountPageBase<?> owner;
    private final ContentListener listener;
    private PageMessage notice;
    private final Subscription2 repainter = () -> {
        revalidate();
        repaint();
    };

    public PageModel(AccountPageBase<?> owner, String key, String caption, String title, Component content, ContentListener listener) {
        this(owner, key, caption, title, content, true, listener);
    }

    /**
     * @param title    shown in place of the caption when the divider is folded; null for the caption
     * @param expanded whether the content shows at first
     */
    public PageModel(AccountPageBase<?> owner, String key, String caption, String title, Component content, boolean expanded,
            ContentListener listener) {
        super(key, caption, title, content);
        this.owner = owner;
        this.listener = listener == null ? ContentListener.DEFAULT : listener;
        setExpanded(expanded);
        this.listener.addListener(repainter);
    }

    public AccountPageBase<?> getOwner() {
        return owner;
    }

    /** The message line over the page content, made on first use. */
    public PageMessage getNotice() {
        if (notice == null) {
            notice = new PageMessage(getBody());
        }
        if (notice.getLabel().getParent() == null) {
            getBody().add(notice.getLabel(), java.awt.BorderLayout.NORTH);
        }
        return notice;
    }

    private PageAppearance appearance;

    /** The look the page's content is shown with, made on first use. */
    public PageAppearance getAppearance() {
        if (appearance == null) {
            appearance = new PageAppearance(this);
        }
        return appearance;
    }

    /** The status line of the page: the same line as getNotice(). */
    public PageMessage getStatusPanel() {
        return getNotice();
    }

    private javax.swing.JButton optionsButton;

    /**
     * The options button of the page's toolbar, made on first use: its menu shows or hides the
     * page's content.
     */
    public java.awt.Component getOptionsComponent() {
        if (optionsButton == null) {
            javax.swing.JButton button = new javax.swing.JButton(trader.common.Icons.CONFIGURE.getIcon());
            button.setToolTipText(trader.common.tag.Tags.OPTIONS.getText());
            button.setFocusable(false);
            button.addActionListener(e -> {
                javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
                javax.swing.JCheckBoxMenuItem shown = new javax.swing.JCheckBoxMenuItem(trader.common.tag.Tags.SHOW_DETAILS.getText(), isExpanded());
                shown.addActionListener(ev -> setExpanded(shown.isSelected()));
                menu.add(shown);
                menu.show(button, 0, button.getHeight());
            });
            optionsButton = button;
        }
        return optionsButton;
    }

    /** Keeps whether the page is unfolded in the setting, under the page's key. */
    public void applyColumnSetting(java.util.Map<String, Boolean> setting) {
        if (setting != null) {
            setting.put(getKey(), isExpanded());
        }
    }

    /** Stops following the page's changes. */
    public void destroy() {
        listener.removeListener(repainter);
    }
}
