/*
 * Answers ColumnPanel's per-column questions for the sidecar scanner: labels, filters, sort lists,
 * flags and value formatting, each looked up by the column's field id. refresh must run before any
 * query, and the constructor runs it. It rebuilds the parameter service, the ColumnConfigs seeded
 * from the default or alternate sidecar layout, and the visible column set trimmed to the
 * template's product type. The DefinitionSource is created once and served as the histogram
 * source, and a WindowPackListener on it packs the enclosing dialog. The behavior described
 * assumes SidecarScannerTemplate.getFlags() returns null; a non-null result skips the null checks
 * and stops filtering after one column.
 */
package scanner.sidecar.vehicle;

import feature.font.FontType;

import java.awt.Component;

import jclient.ClientContext;

import jcolumn.Columns;
import jcolumn.LayoutKeys;
import jcolumn.TickerColumn;

import jfix.ColumnFilter;

import jtable.basic.IRowsMetrics;

import jutils.StringUtils;

import scanner.Column;
import scanner.FieldConfiguration;
import scanner.filter.AbstractFilter;
import scanner.sidecar.ColumnConfigs;
import scanner.sidecar.ScanParameterService;

class SidecarColumnModel implements ScannerContext {
    /**
     * This is the DefinitionSource returned by getHistogram; ColumnPanel.destroy destroys it.
     */
    private final DefinitionSource listeners;
    /**
     * Holds configuration, filter and sort list for each field id; each refresh rebuilds it.
     */
    private ColumnConfigs fieldConfigs;
    /**
     * The columns kept by filterColumns. It decides isColumnResizable and is what getColumns
     * returns.
     */
    private Columns visibleColumns;
    private ScanParameterService factory;
    final SidecarScannerPanel context;

    @Override
    public boolean isCompact() {
        // Always true, so a ColumnPanel on this model puts a HeaderPanel above its cells.
        return true;
    }

    @Override
    public FontType getFont() {
        return this.context.getFontType();
    }

    public SidecarColumnModel(SidecarScannerPanel context) {
        this.context = context;
        this.listeners = new DefinitionSource();
        // Runs here so fieldConfigs and visibleColumns are set before any query reaches the model.
        this.refresh();
        this.listeners.addListener(new WindowPackListener(this, this.context));
    }

    @Override
    public void refresh() {
        this.factory = this.context.getSource().getScanner().getParameterService();
        Columns initialColumns = this.context.getScannerTemplate().isAlternateLayout() ?
                LayoutKeys.ALTERNATE_SIDECAR.createColumns() : LayoutKeys.DEFAULT_SIDECAR.createColumns();
        // Must run before the next line, because filterColumns reads fieldConfigs.
        this.fieldConfigs = this.factory.createConfigs(this.context.getScannerTemplate(), initialColumns);
        this.visibleColumns = this.filterColumns(this.context.getScannerTemplate(), this.context.getAllColumns());
    }

    @Override
    public AbstractFilter getFilter(Column column) {
        return this.fieldConfigs.getFilter(column.getFieldId());
    }

    @Override
    public ScannerSortList getSortList(Column column) {
        return this.fieldConfigs.getSortList(column.getFieldId());
    }

    @Override
    public String getColumnLabel(Column column) {
        jcolumn.Column baseColumn = this.context.getAllColumns().findById(column.getFieldId());
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        // The secondary text wins. The header text is used only when the secondary text is null,
        // so an empty secondary text is returned as it is.
        String label = baseColumn.getSecondaryText();
        if(flags == null) {
            if(label == null) {
                label = baseColumn.getHeaderText();
            }
        }
        return label;
    }

    @Override
    public DefinitionSource getHistogram() {
        return this.listeners;
    }

    @Override
    public SidecarScannerTemplate getTemplate() {
        return this.context.getScannerTemplate();
    }

    @Override
    public boolean isColumnHidden(Column column) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        // A field with no configuration counts as not hidden; otherwise the configuration's own
        // flag is returned.
        FieldConfiguration config = this.fieldConfigs.getConfiguration(column.getFieldId());
        if(flags == null) {
            if(config == null) {
                return false;
            }
        }
        boolean hidden = config.isHidden();
        if(flags != null) {
            return hidden;
        }
        if(hidden) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isColumnEditable(Column column) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        // A field with no configuration is not editable.
        FieldConfiguration config = this.fieldConfigs.getConfiguration(column.getFieldId());
        if(flags == null) {
            if(config == null) {
                return false;
            }
        }
        boolean editable = config.isEditable();
        if(flags != null) {
            return editable;
        }
        if(editable) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isColumnResizable(Column column) {
        // A column is resizable only if its field id survived filterColumns; ColumnPanel.refresh
        // removes the cells that fail this test.
        return this.visibleColumns.containsId(column.getFieldId());
    }

    @Override
    public boolean isColumnPinned(Column column) {
        // Pinned fields are the fixed id set from SidecarScannerPanel, whatever the template.
        return SidecarScannerPanel.getSidecarColumnIds().contains(column.getFieldId());
    }

    @Override
    public boolean isColumnFilterable(Column column) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        // Returns true only when the client allows filtering, the parameter service has a
        // definition for the field, and the configs hold a filter for it.
        if(ClientContext.instance().features().isFilteringAllowed()) {
            if(flags == null) {
                if(this.factory.findDefinition(column.getFieldId()) == null) {
                    return false;
                }
            }
            if(this.fieldConfigs.getFilter(column.getFieldId()) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isColumnSortable(Column column) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        // Applies the same three tests as isColumnFilterable, with the sorting switch in place of
        // the filtering one.
        if(ClientContext.instance().features().isSortingAllowed()) {
            if(flags == null) {
                if(this.factory.findDefinition(column.getFieldId()) == null) {
                    return false;
                }
            }
            if(this.fieldConfigs.getFilter(column.getFieldId()) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isColumnVisible(Column column) {
        FieldConfiguration config = this.fieldConfigs.getConfiguration(column.getFieldId());
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        if(flags == null) {
            if(config == null) {
                return false;
            }
        }
        boolean visible = config.isVisible();
        if(flags != null) {
            return visible;
        }
        if(visible) {
            return true;
        }
        return false;
    }

    @Override
    public String formatValue(Column column, AbstractFilter filter, double value) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        // A field id unknown to the full column list yields null. Otherwise the column must be a
        // TickerColumn, or the cast throws ClassCastException.
        jcolumn.Column baseColumn = this.context.getAllColumns().findById(column.getFieldId());
        if(flags == null) {
            if(baseColumn == null) {
                return null;
            }
        }
        TickerColumn tickerColumn = (TickerColumn)baseColumn;
        // Values in PCT-range columns are divided by 100 first, so 2500 is formatted as 25.0.
        // Other ranges pass the value through unchanged.
        return tickerColumn.formatMetric(tickerColumn.getMetricRange() ==
                IRowsMetrics.MetricRange.PCT ? value / 100.0D : value);
    }

    @Override
    public Columns getColumns() {
        return this.visibleColumns;
    }

    // Keeps only the columns that apply to the template's product type and are neither single-key nor headerless.
    private Columns filterColumns(SidecarScannerTemplate template, Columns columns) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        String productType = template.getProductType();
        // NATCOMB and the two ETF types get their own filters. Any other non-empty type is looked
        // up by code, and a null or empty type falls back to STK.
        boolean eq = "NATCOMB".equals(productType);
        ColumnFilter filter;
        if(flags != null) {
            filter = ColumnFilter.fromCode(eq ? productType : "STK");
        } else if(eq) {
            filter = ColumnFilter.NATCOMB;
        } else if("ETF.EQ".equals(productType) || "ETF.FI".equals(productType)) {
            filter = ColumnFilter.ETF;
        } else {
            String orderType = StringUtils.isNotEmpty(productType) ? productType : "STK";
            filter = ColumnFilter.fromCode(orderType);
        }

        // Removes from a copy while iterating the original, so removals never disturb the loop.
        Columns filtered = columns.copy();
        for(jcolumn.Column column : columns) {
            // A column already in the configs skips the product-type tests but still goes through
            // the single-key and header checks.
            boolean isKey = this.fieldConfigs.containsColumn(column.getColumnId());
            if(flags == null) {
                if(!isKey) {
                    // An unconfigured column is removed if its supported types exclude the filter,
                    // or if isSupportedFor rejects it. For example, on an ETF template a column
                    // whose types exclude ETF goes here. isKey is then reused to hold isSingleKey.
                    boolean supported = column.getSupportedTypes().supports(filter);
                    if(flags == null) {
                        if(supported) {
                            isKey = column.isSupportedFor(filter);
                            if(flags == null) {
                                if(!isKey) {
                                    filtered.remove(column);
                                }

                                isKey = column.isSingleKey();
                            }
                        } else {
                            filtered.remove(column);
                            isKey = column.isSingleKey();
                        }
                    } else {
                        isKey = column.isSingleKey();
                    }
                } else {
                    isKey = column.isSingleKey();
                }
            }

            if(flags == null) {
                if(isKey) {
                    filtered.remove(column);
                }

                // isKey is reused again, now meaning the header text is empty, so headerless
                // columns are dropped by the check below.
                isKey = StringUtils.isEmpty(column.getHeaderText());
            }

            if(flags == null && isKey) {
                filtered.remove(column);
            }

            if(flags != null) {
                break;
            }
        }

        return filtered;
    }

    @Override
    public <T extends Component> T decorate(T component) {
        // Returns what FontApplier.apply gives back for this model's font, typed as the caller's
        // component type.
        return veldaren.sidecar.FontApplier.apply(this.getFont(), component);
    }
}
