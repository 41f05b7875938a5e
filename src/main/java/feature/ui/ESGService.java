package feature.ui;

/** The service behind a column header tooltip: it hosts the tooltip and keeps its check box state. */
public interface ESGService extends TooltipHost {
}
