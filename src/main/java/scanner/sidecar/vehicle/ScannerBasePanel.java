package scanner.sidecar.vehicle;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.font.FontRegistry;
import feature.font.FontType;

import jclient.ClientContext;

import scanner.sidecar.FeatureFlags;

import trader.common.tag.Tags;

/**
 * A view of the scanner sidecar, and the panel its parts are stacked in: a title, rows of links
 * with separators between them, and the header and footer the sidecar shows around a view.
 */
public class ScannerBasePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final ScannerContext2 sidecar;
    private final JLabel titleLabel = new JLabel();
    private String title;
    private boolean compact;

    public ScannerBasePanel(String title, ScannerContext2 sidecar) {
        this.sidecar = sidecar;
        this.title = title;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        titleLabel.setForeground(Color.WHITE);
    }

    /** The application's main window, which dialogs of the view open over. */
    public jclient.MainWindow getMainWindow() {
        return ClientContext.getMainWindow();
    }

    /** The template the sidecar shows; null outside a sidecar or before one is chosen. */
    public SidecarScannerTemplate getScannerModel() {
        return sidecar == null || sidecar.getSidecarState() == null ? null : sidecar.getSidecarState().getValue();
    }

    /** Whether the view can open a dialog: a session with a main window and a template to show. */
    public static boolean canOpenDialog(ScannerBasePanel view) {
        return ClientContext.hasInstance() && ClientContext.getMainWindow() != null && view.getScannerModel() != null;
    }

    /** The component messages of the view are shown over: its window, or the view outside one. */
    public static Component getParentComponent(ScannerBasePanel view) {
        java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(view);
        return window != null ? window : view;
    }

    /** The sidecar window the view is shown in. */
    public ScannerContext2 getSidecar() {
        return sidecar;
    }

    /** The window of the view: its sidecar. */
    public ScannerContext2 getWindow() {
        return sidecar;
    }

    /** The sidecar the view works in; the same as getSidecar. */
    public ScannerContext2 getContext() {
        return sidecar;
    }

    /** The scanner part of the current session; the same as instance. */
    public static FeatureFlags getInstance() {
        return instance();
    }

    /** The scanner part of the session the view edits templates of. */
    public FeatureFlags getScanner() {
        return manager();
    }

    /** A link label in the view's font that calls the listener when clicked; not yet added to the view. */
    protected HighlightLabel createLabel(String text, ActionListener listener) {
        HighlightLabel label = SidecarComponents.createLinkButton(FontRegistry.getFont(fontType()), text, listener);
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        return label;
    }

    /** Adds a separator line across the view. */
    public void addLine() {
        addSeparator(0);
    }

    /** Adds the component as the view's content, aligned on the left like the view's rows. */
    public void addContent(JComponent content) {
        content.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(content);
    }

    public String getTitle() {
        return title;
    }

    /** Shows the title above the panel's other parts. */
    public void setTitle(String title) {
        this.title = title;
        titleLabel.setText(title);
        titleLabel.setFont(FontRegistry.getFont(fontType()).deriveFont(Font.BOLD));
        if (titleLabel.getParent() != this) {
            add(titleLabel, 0);
        }
        revalidate();
    }

    /** Packs the parts tighter, for a panel inside another view. */
    public void useCompactStyle() {
        compact = true;
        setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
    }

    public boolean isCompact() {
        return compact;
    }

    /** The font of the sidecar; the scanner font outside one. */
    public FontType fontType() {
        FontType type = sidecar == null ? null : sidecar.getFontType();
        return type != null ? type : FontType.MOSAIC_SCANNER;
    }

    /** The scanner part of the current session: its templates and the catalog of what can be scanned. */
    public static FeatureFlags instance() {
        return ClientContext.getInstance().getFeatureFlags();
    }

    /** The scanner part of the session: its templates and the catalog of what can be scanned. */
    protected FeatureFlags manager() {
        return ClientContext.getInstance().getFeatureFlags();
    }

    /** Called each time the sidecar shows the view; the view builds its parts here. */
    public void onOpen() {
    }

    /** The background of the sidecar's content; the panel's own outside a sidecar. */
    public Color backgroundColor() {
        ScannerContext2 context = getSidecar();
        Color color = context == null ? null : context.getContentBackground();
        return color != null ? color : getBackground();
    }

    /** Shown under the view by the sidecar; none by default. */
    public Component getMainComponent() {
        return null;
    }

    /** Shown above the view by the sidecar; none by default. */
    public Component getHeaderComponent() {
        return null;
    }

    /** A header bar with the text in the sidecar's font. */
    protected JComponent createHeader(ScannerContext2 context, String text) {
        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        JLabel label = new JLabel(text);
        FontType type = context != null && context.getFontType() != null ? context.getFontType() : fontType();
        label.setFont(FontRegistry.getFont(type).deriveFont(Font.BOLD));
        label.setForeground(Color.WHITE);
        header.add(label);
        return header;
    }

    /** A footer with a refresh link that calls the listener. */
    protected JPanel createFooter(ActionListener refreshListener) {
        JPanel footer = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
        footer.setOpaque(false);
        footer.add(SidecarComponents.createLinkButton(FontRegistry.getFont(fontType()), Tags.REFRESH.text(),
                refreshListener));
        return footer;
    }

    /** Adds a link row that calls the listener when clicked. */
    public HighlightLabel addLink(String text, ActionListener listener) {
        HighlightLabel link = SidecarComponents.createLinkButton(FontRegistry.getFont(fontType()), text, listener);
        link.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(link);
        return link;
    }

    /** Adds a separator line, indented from the left by the given width. */
    public void addSeparator(int indent) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        row.setOpaque(false);
        row.setBorder(BorderFactory.createEmptyBorder(0, indent, 0, 0));
        row.add(SidecarComponents.createSeparator(1));
        row.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(row);
    }
}
