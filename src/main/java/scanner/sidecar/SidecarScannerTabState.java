package scanner.sidecar;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The tab a sidecar scanner content is shown in, with the colour scheme it is drawn in. The
 * content shown in the tab can be replaced, e.g. once a template was applied to it.
 */
public class SidecarScannerTabState {
    private final SidecarScannerTab tab;
    private final WintabColorSchemaStyle style;
    private final boolean fireActivated;
    private SidecarScannerContent content;

    public SidecarScannerTabState(SidecarScannerContent content, WintabColorSchemaStyle style, boolean fireActivated) {
        this.content = content;
        this.style = style;
        this.fireActivated = fireActivated;
        this.tab = new SidecarScannerTab(content);
        content.setTabView(tab);
    }

    /** The tab of the content. */
    public SidecarScannerTab getTab() {
        return tab;
    }

    /** The colour scheme the tab is drawn in. */
    public WintabColorSchemaStyle getStyle() {
        return style;
    }

    /** Whether the tab reports itself activated once shown. */
    public boolean isFireActivated() {
        return fireActivated;
    }

    /** The content the tab shows. */
    public SidecarScannerContent getContent() {
        return content;
    }

    /** Shows the content in the tab in place of the one shown before. */
    public void setContent(SidecarScannerContent content) {
        this.content = content;
        content.setTabView(tab);
        tab.setContent(content);
    }
}
