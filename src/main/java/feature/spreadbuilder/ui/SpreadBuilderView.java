package feature.spreadbuilder.ui;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JComponent;

import belvalio.AbstractContent;
import belvalio.WindowGroup;
import feature.group.GroupEvent;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import veldaren.sidecar.SidecarDialog;

/**
 * The tab of a spread builder: the builder's button, laid out beside its sidecar, the fade that
 * marks a new combo and the watermark. The view follows the window group of its container and
 * lays itself out again when the sidecar is shown or hidden.
 */
public class SpreadBuilderView extends Tab {

    /** Client property value of components that must not be resized with the view. */
    private static final Object MONITOR = new Object();

    private final JButton button = new JButton();
    private final AtomicBoolean pending = new AtomicBoolean();
    private final boolean probabilityLab;
    private final String strategyName;
    private SidecarDialog sidecar;
    private ColorFadeAnimation fadeAnimation;
    private SpreadBuilderWatermark watermark;
    private SpreadBuilderComponent spreadComponent = new SpreadBuilderComponent();
    private JComponent titleComponent;
    private WindowGroup group = WindowGroup.GROUP_NONE;

    public SpreadBuilderView(AbstractContent content, String strategyName, boolean probabilityLab) {
        super(content);
        this.strategyName = strategyName == null ? "" : strategyName;
        this.probabilityLab = probabilityLab;
    }

    public static Object getMonitor() {
        return MONITOR;
    }

    public static JButton getButtonOf(SpreadBuilderView view) {
        return view.button;
    }

    /** Set while a layout of the view is pending. */
    public static AtomicBoolean getPendingFlag(SpreadBuilderView view) {
        return view.pending;
    }

    /** The sidecar shown beside the view; null when it has none. */
    public static Component getSidecarField(SpreadBuilderView view) {
        return view.sidecar;
    }

    public static boolean isProbabilityLabOf(SpreadBuilderView view) {
        return view.probabilityLab;
    }

    public static ColorFadeAnimation fadeAnimation(SpreadBuilderView view) {
        return view.fadeAnimation;
    }

    public static void setFadeAnimation(SpreadBuilderView view, ColorFadeAnimation animation) {
        view.fadeAnimation = animation;
    }

    /** The watermark of the view; null when it has none. */
    public static SpreadBuilderWatermark watermark(SpreadBuilderView view) {
        return view.watermark;
    }

    /** The content panel of the view's builder. */
    public static SpreadBuilderComponent getSpreadComponentOf(SpreadBuilderView view) {
        return view.spreadComponent;
    }

    private feature.spreadbuilder.SpreadBuilderFacade builder;

    /** The builder the view shows. */
    public feature.spreadbuilder.SpreadBuilderFacade getBuilder() {
        return builder;
    }

    public void setBuilder(feature.spreadbuilder.SpreadBuilderFacade builder) {
        this.builder = builder;
    }

    /** The builder the view shows, as getBuilder. */
    public feature.spreadbuilder.SpreadBuilderFacade builder() {
        return getBuilder();
    }

    /**
     * Takes the instrument as the builder's underlying: the builder loads its chain and keeps the
     * legs built so far.
     */
    public void accept(jclient.Instrument2 instrument) {
        feature.spreadbuilder.SpreadBuilderFacade current = builder;
        if (current == null || jclient.Contract2.isEmpty(instrument)) {
            return;
        }
        current.loadChain(java.util.Collections.singletonList(instrument), current.getContent().isReady(), false, null);
    }

    /** Prepares the container for the view: the view's title component goes into its header. */
    public void setupTab(ActivatableContainer container) {
        if (titleComponent != null) {
            container.setTitleComponent(titleComponent);
        }
        relayout();
    }

    /** Shows the view's content in the container: the view becomes its active tab. */
    public void showContent(ActivatableContainer container) {
        container.activate(this);
        relayout();
    }

    /** The order being built and the selected legs; listeners hear of their changes. */
    public SpreadBuilderController getOrderModel() {
        return spreadComponent.getController();
    }

    public void setSpreadComponent(SpreadBuilderComponent component) {
        this.spreadComponent = component;
    }

    public void setWatermark(SpreadBuilderWatermark watermark) {
        this.watermark = watermark;
    }

    /** Shows the sidecar beside the view; the view lays itself out again when it is shown or hidden. */
    public void setSidecar(SidecarDialog sidecar) {
        this.sidecar = sidecar;
        if (sidecar != null) {
            sidecar.setVisibilityListener(this);
        }
        relayout();
    }

    /** Lays the view out again, as when its sidecar was shown or hidden. */
    public void relayout() {
        pending.set(true);
        revalidate();
        repaint();
        pending.set(false);
    }

    public String getStrategyName() {
        return strategyName;
    }

    public JComponent getTitleComponent() {
        return titleComponent;
    }

    public void setTitleComponent(JComponent titleComponent) {
        this.titleComponent = titleComponent;
    }

    /** The container of the view. */
    public ActivatableContainer getTab() {
        return getContainer();
    }

    /** The window group the view follows: its container's, else the last one it was told. */
    public WindowGroup getGroup() {
        ActivatableContainer container = getContainer();
        return container != null && container.getWindowGroup() != null ? container.getWindowGroup() : group;
    }

    /** The container joined another window group. */
    public void onGroupChanged(GroupEvent event) {
        ActivatableContainer container = getContainer();
        if (container != null && container.getWindowGroup() != null) {
            group = container.getWindowGroup();
        }
        relayout();
    }
}
