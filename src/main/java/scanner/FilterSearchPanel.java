/*
 * Builds a stack of search filter panels from the scan layout of the current instrument and merges
 * their settings into the scan's advanced filter. rebuildFilters disposes the previous panels and
 * creates one panel per non-null layout section. It wraps each panel in a scroll pane and groups
 * neighbouring sections with the same title under one titled border. The filterPanels list is read
 * by font styling, applyFilters, buildAdvancedFilter and hasFilters, so all of them see what the
 * last rebuild produced. Here isAdvancedEnabled returns false, so rebuildFilters builds nothing
 * unless a subclass enables it.
 */
package scanner;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import veldaren.plaf.TitleLabel;
import veldaren.plaf.TitleStyle;
import veldaren.plaf.modern.ModernSpacingSystem;

import jutils.StringUtils;

import scanner.filter.FilterContainer;
import scanner.filter.FilterList;
import scanner.filter.SearchFilterPanel;
import scanner.layout.LayoutComponent;
import scanner.layout.ScannerLayout;

import trader.action.WindowAction;
import trader.common.ComponentUtils;
import trader.common.StyledBorder;
import trader.common.ValidationException;

import twslaunch.jutils.CollectionUtils2;

/**
 * Common base panel to house the filter components
 */
public class FilterSearchPanel extends ScannerBasePanel {

    /**
     * Pixels removed from the preferred width of each scroll pane from the third filter on,
     * counted across all groups; a pane 200 wide becomes 187.
     */
    private static final int SCROLL_WIDTH_ADJUST = 13;
    /**
     * Title offset given to every group border as it is created; after the loop the last group's
     * border is switched to TRAILING_INSET.
     */
    private static final Point LEADING_INSET = new Point(-10, 1);
    private static final Point TRAILING_INSET = new Point(-4, 1);
    private static final double FONT_SCALE = 0.8571428;

    private final JPanel searchPanel = new JPanel();
    /**
     * Panels from the last rebuild, in layout order; they are disposed and dropped at the start of
     * the next rebuild.
     */
    private final ArrayList<FilterContainer> filterPanels = new ArrayList<>();

    protected FilterSearchPanel(ScannerContext context) {
        super(context, null);

        StackLayout layout = new StackLayout(searchPanel, 0);
        layout.setAlignment(0);
        layout.setWeights(new int[] { 1 });
        searchPanel.setLayout(layout);
        setContent(searchPanel, false);
    }

    @Override
    public boolean isAdvancedEnabled() {
        return false;
    }

    @Override
    public void setFont(Font f) {
        super.setFont(f);
        // Field initialisers have not run yet if the superclass constructor calls setFont, so
        // searchPanel can still be null here.
        if(searchPanel!=null) {
            ComponentUtils.applyFont(f, searchPanel);
        }
        // On mosaic tabs each filter panel gets an equal empty border scaled from the font and a
        // smaller field font; rebuildFilters calls this again so new panels are styled too.
        if(!CollectionUtils2.isEmpty(filterPanels) && getContext().isMosaicTab()) {
            int filterInset = veldaren.plaf.modern.ModernIconSupport.scaleInset(f, ModernSpacingSystem.InsetSize.M.size());
            filterPanels.forEach(panel -> styleFilterPanel(filterInset, f, panel));
        }
    }

    /** Returns the font with its size scaled down for mosaic tabs */
    public static Font scaleFont(Font font) {
        int fontSize = font.getSize();
        // The value passed on is the difference between the scaled and the original size: 14 gives
        // ceil(11.9999992) = 12, so -2; 12 gives ceil(10.2857136) = 11, so -1.
        int newFontSize = (int) Math.ceil(fontSize * FONT_SCALE) - fontSize;
        return ComponentUtils.resizeFont(font, newFontSize);
    }

    @Override
    public void rebuildFilters() {
        if(isAdvancedEnabled()) {
            Instrument instrument = getContext().getScanConfig().getInstrument();
            ScannerLayout scanLayout = getContext().getLayoutManager().getLayout(instrument);

            // Old panels are disposed before the list and the container are cleared, so none stays
            // attached after a rebuild.
            for(FilterContainer panel : filterPanels) {
                panel.dispose();
            }
            filterPanels.clear();
            searchPanel.removeAll();

            if(scanLayout!=null) {
                // The four sections are taken in order and null ones dropped, so a layout with two
                // sections yields two filter panels.
                List<LayoutComponent> components = Arrays.asList(scanLayout.getFirstSection(), scanLayout.getSecondSection(), scanLayout.getThirdSection(), scanLayout.getFourthSection()).stream().filter(FilterSearchPanel::hasComponent).collect(Collectors.toList());
                String lastSection = null;
                JPanel uiHost = null;
                ColumnCategory cc = null;
                StyledBorder sb = null;
                // Counts filter panels over all groups, not per group, and drives the scroll pane
                // narrowing below.
                int count = 0;
                for (LayoutComponent component : components) {
                    FilterList filterList = getContext().getLayoutManager().getFilterList(scanLayout, component);
                    FilterContainer panel = new SearchFilterPanel(new CellValueCalculator(getContext()));
                    getContext().register(panel);
                    panel.setFilterList(filterList);
                    panel.setFilters(filterList, filterList);

                    ComponentUtils.styleFilterComponent(panel);
                    JPanel host = new JPanel();
                    // The vertical glue under the panel takes the extra height, keeping the
                    // filters at the top of the scroll pane.
                    host.setLayout(new BoxLayout(host, BoxLayout.Y_AXIS));
                    host.add(panel);
                    host.add(Box.createVerticalGlue());
                    host.setBackground(panel.getBackground());
                    JScrollPane scrollPane = new JScrollPane(host);

                    // a new group starts whenever the section title changes
                    if (!StringUtils.equals(lastSection, component.getTitle())) {
                        // Each group gets its own container, ColumnCategory action and titled
                        // border; sb and cc keep pointing at the newest group for later components
                        // with the same title.
                        uiHost = new JPanel(); {
                            uiHost.setOpaque(false);
                        }

                        StackLayout layout = new StackLayout(uiHost, 0);
                        layout.setAlignment(2);
                        layout.setWeights(new int[] { 4 });
                        uiHost.setLayout(layout);

                        cc = new ColumnCategory(this);
                        TitleLabel tabLabel = (TitleLabel) ComponentUtils.createLabel(component.getTitle(), TitleStyle.SECTION);
                        tabLabel.setPadding(new Insets(0, 2, 2, 2));

                        sb = StyledBorder.create(tabLabel, new WindowAction[] { cc }, true, false);
                        sb.setTitleOffset(LEADING_INSET);
                        ComponentUtils.applyFont(getFont(), sb.getTitleComponent());
                        tabLabel.setTitleFont(getFont());

                        // mosaic tabs get extra space above and to the left
                        if(getContext().isMosaicTab()) {
                            int margin = veldaren.plaf.modern.ModernIconSupport.scaleInset(getFont(), ModernSpacingSystem.InsetSize.M.size());
                            uiHost.setBorder(BorderFactory.createCompoundBorder(sb, BorderFactory.createEmptyBorder(margin, margin, 0, 0)));
                        }
                        else {
                            uiHost.setBorder(sb);
                        }

                        // Only consecutive sections with the same title are grouped; a title that
                        // comes back later starts a new group.
                        lastSection = component.getTitle();
                        searchPanel.add(uiHost);
                    }
                    else if(uiHost != null) {
                        // add a horizontal strut to the last container
                        uiHost.add(Box.createHorizontalStrut(6));
                    }

                    // The panel joins the ColumnCategory of its group, whether the group is new or
                    // reused.
                    cc.addFilterPanel(panel);

                    // narrow the scroll panes from the third filter on
                    if(count > 1) {
                        // For example the third panel overall has count 2 and loses
                        // SCROLL_WIDTH_ADJUST pixels, even when it opens a new group.
                        int width = scrollPane.getPreferredSize().width;
                        int height = scrollPane.getPreferredSize().height;
                        scrollPane.setPreferredSize(new Dimension(width - SCROLL_WIDTH_ADJUST, height));
                    }

                    uiHost.add(scrollPane);
                    filterPanels.add(panel);
                    count++;
                }

                // the last group's border takes the trailing offset
                if(sb != null) {
                    // Only the last border created gets the trailing offset; earlier groups keep
                    // LEADING_INSET.
                    sb.setTitleOffset(TRAILING_INSET);
                }

                // Reapplies the current font so the new panels and labels get the font and the
                // mosaic styling.
                setFont(getFont());
            }
            else {
                // Reached when the layout manager has no layout for the scan's instrument; the old
                // panels have already been removed by then.
                StringUtils.showError(this, "Cannot layout the search panel due to configuration being missing"); // $NON-NLS-1$
            }
        }
    }

    /** Whether the scan has filter values set, in its settings or in the panels. */
    public boolean hasFilters() {
        ScanConfig config = getConfig();
        // A filter already stored on the scan wins; the panels are checked only when it is null or
        // empty.
        if (config != null && config.getAdvancedFilter() != null && !config.getAdvancedFilter().isEmpty()) {
            return true;
        }
        return !buildAdvancedFilter().isEmpty();
    }

    public void onActivate() {
    }

    @Override
    public void applyFilters(boolean showErrors) throws ValidationException {
        try {
            // Panels are applied in order and the first failure ends the loop, so later panels are
            // not applied in that call.
            for(FilterContainer panel : filterPanels) {
                panel.apply();
            }
        }
        catch (ValidationException ex) {
            // With showErrors the exception goes to the caller and nothing is merged; otherwise it
            // is reported against the owner component and the merge below still runs.
            if(showErrors) {
                throw ex;
            }
            ex.report(getOwnerComponent());
        }

        // The merged result replaces the scan's advanced filter; each panel adds the filter held
        // by its own scanner context, and empty ones are skipped.
        AdvancedFilter combined = new AdvancedFilter();
        for(FilterContainer panel : filterPanels) {
            AdvancedFilter other = panel.getScannerContext().getScanConfig().getAdvancedFilter();
            if(!other.isEmpty()) {
                combined.merge(other);
            }
        }
        getContext().getScanConfig().setAdvancedFilter(combined);
    }

    /**
     * Same merge as applyFilters but without applying the panels or storing the result; with no
     * panels it returns an empty filter.
     */
    public AdvancedFilter buildAdvancedFilter() {
        AdvancedFilter combined = new AdvancedFilter();
        for(FilterContainer panel : filterPanels) {
            AdvancedFilter other = panel.getScannerContext().getScanConfig().getAdvancedFilter();
            if(!other.isEmpty()) {
                combined.merge(other);
            }
        }
        return combined;
    }

    private static boolean hasComponent(LayoutComponent component) {
        return component != null;
    }

    private static void styleFilterPanel(int filterInset, Font f, FilterContainer panel) {
        panel.setBorder(BorderFactory.createEmptyBorder(filterInset, filterInset, filterInset, filterInset));
        ComponentUtils.applyFieldFont(scaleFont(f), panel);
    }
}
