package feature.quotedetails.graphical.ui.tile;

import feature.font.FontType;
import feature.quotedetails.graphical.QuoteDetailsColors;
import feature.quotedetails.graphical.QuoteDetailsLayout;
import feature.quotedetails.graphical.ui.QuoteDetailsView;
import feature.quotedetails.graphical.ui.TileFilters;
import feature.quotedetails.graphical.ui.tile.field.FieldContainer;
import feature.quotedetails.model.EcsTileData;
import feature.quotedetails.model.QuoteDetailsTileType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.SnapshotDataPermissions;

import jutils.StringUtils;

/**
 * Base of the quote details tiles: a bordered panel with a body panel that subclasses lay out,
 * the tile mode, availability, the contract filters and the last data received from the model.
 */
public abstract class AppContext extends TileHost implements BaseTileComponent, ExpiryFilter {

    private final QuoteDetailsTileType tileType;
    private final QuoteDetailsView owner;
    private final QuoteDetailsLayout tileLayout = new QuoteDetailsLayout(FontType.QUOTE_DETAILS);
    private final JPanel bodyPanel = new JPanel();
    private FieldContainer currentField;
    private TileMode mode = TileMode.REGULAR_MODE;
    private boolean available = true;
    private boolean selected;
    private Predicate<Object> filter = o -> true;
    private EcsTileData data = EcsTileData.EMPTY;
    private SnapshotDataPermissions permissions;

    private final MouseAdapter selectionListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            onSelected(!selected);
        }
    };

    protected AppContext(QuoteDetailsTileType tileType, QuoteDetailsView owner) {
        super(new BorderLayout());
        this.tileType = tileType;
        this.owner = owner;
        bodyPanel.setOpaque(false);
        add(bodyPanel, BorderLayout.CENTER);
        setBackground(QuoteDetailsColors.getBackground());
        applyBorder();
        addMouseListener(selectionListener);
    }

    /** The client context of the running session. */
    protected static ClientContext clientContext() {
        return ClientContext.getInstance();
    }

    /** The context of the panel that holds this tile. */
    protected ClientContext getAppState() {
        ClientContext context = owner == null ? null : owner.getContext();
        return context != null ? context : clientContext();
    }

    public QuoteDetailsTileType getTileType() {
        return tileType;
    }

    public QuoteDetailsView getOwner() {
        return owner;
    }

    public Contract2 getContract() {
        return owner == null ? null : owner.getContract();
    }

    /** The item the tile shows; the contract itself unless a subclass picks another leg. */
    public Contract2 getSecondaryItem() {
        return getContract();
    }

    @Override
    public Contract2 currentInstrument() {
        return getSecondaryItem();
    }

    @Override
    public Object getSelectionKey() {
        return getSecondaryItem();
    }

    public QuoteDetailsLayout getTileLayout() {
        return tileLayout;
    }

    /**
     * The layout's tile size, the size the tile grid counts its cells by; not measured from the
     * tile's rows, since a header in them takes its width from the tile.
     */
    @Override
    public java.awt.Dimension getPreferredSize() {
        return isPreferredSizeSet() ? super.getPreferredSize() : tileLayout.getMainSize();
    }

    /** The panel subclasses lay their rows out in. */
    protected JPanel getContentPanel() {
        return bodyPanel;
    }

    protected JPanel getBodyPanel() {
        return bodyPanel;
    }

    /** Contracts the tile's content can show. */
    public Predicate<Contract2> getTileFilter() {
        return TileFilters.DEFAULT_FILTER;
    }

    /** Contracts the tile's data source supports. */
    public Predicate<Contract2> getDataFilter() {
        return TileFilters.DEFAULT_FILTER;
    }

    /** A contract passes when both the tile and its data source accept it. */
    public Predicate<Contract2> getContractFilter() {
        return getTileFilter().and(getDataFilter());
    }

    /** Narrows what the tile shows and refreshes it. */
    public void setFilter(Predicate<Object> predicate) {
        this.filter = predicate == null ? o -> true : predicate;
        update();
    }

    protected Predicate<Object> getFilter() {
        return filter;
    }

    /**
     * Wraps a field so it can be placed in the tile grid. The first wrapped field is the one that
     * shows loading.
     */
    protected FieldContainer wrapField(Component field) {
        FieldContainer container = new FieldContainer(field);
        if (currentField == null) {
            currentField = container;
        }
        return container;
    }

    protected FieldContainer getCurrentField() {
        return currentField;
    }

    /** Clears the body panel and applies the tile border; subclasses add their rows after. */
    public void buildLayout() {
        bodyPanel.removeAll();
        applyBorder();
    }

    /** Rebuilds the tile's rows. */
    public void refreshLayout() {
        buildLayout();
        runLayoutActions();
    }

    /** Revalidates after the rows changed. */
    public void runLayoutActions() {
        revalidate();
        repaint();
    }

    /** Applies the tile font to every field. */
    public void refreshFont() {
        for (FieldContainer field : fieldsOf(bodyPanel, new ArrayList<>())) {
            field.setFont(tileLayout.getBaseFont());
        }
    }

    public void onFontChanged() {
        applyBorder();
        refreshFont();
        runLayoutActions();
    }

    public void setPermissions(SnapshotDataPermissions permissions) {
        this.permissions = permissions;
    }

    protected SnapshotDataPermissions getPermissions() {
        return permissions;
    }

    @Override
    public void setMode(TileMode mode) {
        this.mode = mode;
        showMode(mode);
    }

    @Override
    public TileMode getMode() {
        return mode;
    }

    /** Shows the layout of the mode; the base tile has a single layout and only repaints. */
    public void showMode(TileMode mode) {
        repaint();
    }

    public boolean isAvailable() {
        return available;
    }

    /** An unavailable tile is hidden, so the grid gives it no cell. */
    public void setAvailable(boolean available) {
        this.available = available;
        setVisible(available);
    }

    public boolean isSelected() {
        return selected;
    }

    /** Marks the tile selected and shows it with the selection border. */
    protected void onSelected(boolean selected) {
        this.selected = selected;
        applyBorder();
        repaint();
    }

    public void onHidden() {
        if (selected) {
            onSelected(false);
        }
    }

    /** Takes the latest data of the tile's type and shows it. */
    public void updateFromModel(EcsTileData data) {
        this.data = data == null ? EcsTileData.EMPTY : data;
        update();
    }

    protected EcsTileData getData() {
        return data;
    }

    /** Shows the last data in every field. */
    public void update() {
        for (FieldContainer field : fieldsOf(bodyPanel, new ArrayList<>())) {
            field.update(data);
        }
        repaint();
    }

    /** Forgets the last data, e.g. when the contract changes. */
    public void reset() {
        data = EcsTileData.EMPTY;
        for (FieldContainer field : fieldsOf(bodyPanel, new ArrayList<>())) {
            field.setLoading(false);
            field.update(data);
        }
    }

    /** Refreshes the tile later on the event thread. */
    public void scheduleDeferredUpdate() {
        StringUtils.runLater(this::update);
    }

    /** Tiles without a chart show the current data again. */
    public void reloadChart() {
        reset();
        update();
    }

    /** Tiles without a chart have no chart settings; the layout is refreshed after a save. */
    public void persistChartConfig() {
        runLayoutActions();
    }

    public void destroy() {
        removeMouseListener(selectionListener);
        data = EcsTileData.EMPTY;
        bodyPanel.removeAll();
    }

    private void applyBorder() {
        int gap = tileLayout.getSmallSpacing().getScaledGap();
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(selected ? QuoteDetailsColors.getForeground() : getBackground(), QuoteDetailsLayout.borderWidth),
                BorderFactory.createEmptyBorder(gap, gap, gap, gap)));
    }

    private static List<FieldContainer> fieldsOf(Container parent, List<FieldContainer> out) {
        for (Component c : parent.getComponents()) {
            if (c instanceof FieldContainer) {
                out.add((FieldContainer) c);
            }
            if (c instanceof Container) {
                fieldsOf((Container) c, out);
            }
        }
        return out;
    }
}
