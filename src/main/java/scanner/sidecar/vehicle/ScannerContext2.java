package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BiConsumer;

import javax.swing.JPanel;

import feature.font.FontType;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;

/**
 * The sidecar window of the scanner views: it shows one view at a time, the last one pushed on
 * its view stack, and opens templates in the editor its owner installs.
 */
public class ScannerContext2 extends SidecarDialog {
    private static final long serialVersionUID = 1L;

    private final ViewStack viewStack = new ViewStack();
    private final JPanel viewHost = new JPanel(new BorderLayout());
    private BiConsumer<SidecarScannerTemplate, ZippyType> editorOpener;
    /** Shows scanner content in the scanner the sidecar belongs to; true for a new tab of its own. */
    private BiConsumer<scanner.sidecar.SidecarScannerContent, Boolean> contentOpener;

    public ScannerContext2(Window owner, SidecarPlacement placement, FontType fontType) {
        super(owner, placement, fontType);
        viewHost.setOpaque(false);
        getContentPane().add(viewHost, BorderLayout.CENTER);
    }

    /**
     * The sidecar of one scanner tab, placed beside the window in the scanner font. It has no
     * other tabs, so content it opens, new tab or not, is shown in that tab.
     */
    public ScannerContext2(Window owner, scanner.sidecar.SidecarScannerTabState tabState) {
        this(owner, new veldaren.sidecar.layout.SidecarLayout(owner) { }.build(), FontType.MOSAIC_SCANNER);
        setContentOpener((content, newTab) -> tabState.setContent(content));
    }

    /** The views shown in the window, the current one on top. */
    public ViewStack getViewStack() {
        return viewStack;
    }

    /** Installs what opens a template for editing with one of its sections expanded. */
    public void setEditorOpener(BiConsumer<SidecarScannerTemplate, ZippyType> editorOpener) {
        this.editorOpener = editorOpener;
    }

    /** Opens the template in the editor with the section expanded; false without an editor. */
    public boolean openEditor(SidecarScannerTemplate template, ZippyType section) {
        BiConsumer<SidecarScannerTemplate, ZippyType> opener = editorOpener;
        if (opener == null || template == null) {
            return false;
        }
        sidecarState.setValue(template);
        opener.accept(template, section);
        return true;
    }

    /** The template the sidecar shows in its editor; listeners re-apply it when it is set again. */
    private final veldaren.sidecar.SidecarState<SidecarScannerTemplate> sidecarState = new veldaren.sidecar.SidecarState<>();

    public veldaren.sidecar.SidecarState<SidecarScannerTemplate> getSidecarState() {
        return sidecarState;
    }

    /** The sidecar window itself, for views that open further views in it. */
    public ScannerContext2 getSidecar() {
        return this;
    }

    /** Shows the view over the current one. */
    public void open(ScannerBasePanel view) {
        viewStack.push(view);
    }

    /** Installs what shows scanner content in the scanner the sidecar belongs to. */
    public void setContentOpener(BiConsumer<scanner.sidecar.SidecarScannerContent, Boolean> contentOpener) {
        this.contentOpener = contentOpener;
    }

    /** Shows the content in the scanner's current tab; false without a scanner or content. */
    public boolean showContent(scanner.sidecar.SidecarScannerContent content) {
        return openContent(content, false);
    }

    /** Opens the content in a new tab of the scanner; false without a scanner or content. */
    public boolean openContent(scanner.sidecar.SidecarScannerContent content) {
        return openContent(content, true);
    }

    private boolean openContent(scanner.sidecar.SidecarScannerContent content, boolean newTab) {
        BiConsumer<scanner.sidecar.SidecarScannerContent, Boolean> opener = contentOpener;
        if (opener == null || content == null) {
            return false;
        }
        opener.accept(content, newTab);
        return true;
    }

    /** Shows the template in the editor with the section expanded. */
    public void show(SidecarScannerTemplate template, ZippyType section) {
        openEditor(template, section);
    }

    /** Goes back to the first view, dropping every view pushed after it. */
    public void reset() {
        viewStack.toRoot();
    }

    /** Shows the view: its header on top, the view itself and under it its main component. */
    private void show(ScannerBasePanel view) {
        viewHost.removeAll();
        if (view != null) {
            view.onOpen();
            Component header = view.getHeaderComponent();
            if (header != null) {
                viewHost.add(header, BorderLayout.NORTH);
            }
            viewHost.add(view, BorderLayout.CENTER);
            Component main = view.getMainComponent();
            if (main != null && main != view) {
                viewHost.add(main, BorderLayout.SOUTH);
            }
        }
        Container parent = viewHost.getParent();
        viewHost.revalidate();
        viewHost.repaint();
        if (parent != null && isDisplayable()) {
            pack();
        }
    }

    /** The views of the window; the top one is shown. */
    public final class ViewStack {
        private final Deque<ScannerBasePanel> views = new ArrayDeque<>();

        /** Shows the view over the current one. */
        public void push(ScannerBasePanel view) {
            if (view == null) {
                return;
            }
            views.push(view);
            show(view);
        }

        /** Closes the current view and shows the one under it; the first view stays. */
        public ScannerBasePanel pop() {
            if (views.size() <= 1) {
                return null;
            }
            ScannerBasePanel closed = views.pop();
            if (closed instanceof scanner.sidecar.SidecarView) {
                ((scanner.sidecar.SidecarView) closed).onClose();
            }
            show(views.peek());
            return closed;
        }

        /** The view shown; null while there is none. */
        public ScannerBasePanel peek() {
            return views.peek();
        }

        public int size() {
            return views.size();
        }

        /** Drops every view but the first and shows it again. */
        void toRoot() {
            while (views.size() > 1) {
                ScannerBasePanel closed = views.pop();
                if (closed instanceof scanner.sidecar.SidecarView) {
                    ((scanner.sidecar.SidecarView) closed).onClose();
                }
            }
            show(views.peek());
        }
    }
}
