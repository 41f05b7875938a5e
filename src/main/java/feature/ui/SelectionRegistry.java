/*
 * Tracks which tooltip targets depend on which selectors, and decides for each active target
 * whether any of its selectors is selected in the client session. Registration keeps a two-way
 * many-to-many map under the object's lock and subscribes to the session's selector manager on
 * first use. applyVisitor walks snapshots of the maps outside the lock and hands each active
 * target, with its selected state, to a visitor. updateAll uses that walk to collect targets and
 * give each one a fresh presentation from the subclass.
 */
package feature.ui;

import java.util.HashSet;

import javax.swing.JComponent;

import jclient.ClientContext;

import feature.selector.SelectorKind;
import feature.selector.MissingContractDetailsColumn;

public abstract class SelectionRegistry {
  private static final AccessMarkerB noop = new FinancialsPeriod();

  // links selectors and targets in both directions
  private final MultiValueMap<SelectorKind, TooltipInfo> targetsBySelector = new MultiValueMap<>();
  /**
   * Must mirror targetsBySelector exactly; every change updates both maps together.
   */
  private final MultiValueMap<TooltipInfo, SelectorKind> selectorsByTarget = new MultiValueMap<>();

  private final DismissTracker refresher;
  private final JComponent component;
  private MissingContractDetailsColumn subscription;

  protected abstract PatternMatch createPresentation(TooltipInfo info);

  public SelectionRegistry(JComponent component) {
    this.component = component;
    this.refresher = new DismissTracker(this);
  }

  public void register(SelectorKind id, TooltipInfo info) {
    // Subscribed on the first register and dropped only by reset; unregister and clear keep it.
    if (subscription == null) {
      subscription = getSession().getSelectorManager().subscribe(new RendererShapeSelector(this));
    }
    // Both maps change in one locked block, so readers never see a link in one direction only.
    synchronized (this) {
      targetsBySelector.addValue(id, info);
      selectorsByTarget.addValue(info, id);
    }
    refresh();
  }

  public void unregister(SelectorKind id, TooltipInfo info) {
    synchronized (this) {
      targetsBySelector.removeValue(id, info);
      selectorsByTarget.removeValue(info, id);
    }
    refresh();
  }

  public void clear() {
    synchronized (this) {
      targetsBySelector.clear();
      selectorsByTarget.clear();
    }
  }

  public boolean refresh() {
    // Returns true when any active target is registered under a selector that is not selected.
    final boolean result = applyVisitor(noop);
    refresher.uninstall();
    return result;
  }

  public boolean applyVisitor(AccessMarkerB visitor) {
    HashSet<SelectorKind> filters;
    synchronized (this) {
      // Copies are taken under the lock so visitors run without holding it; the maps may change
      // during the walk.
      filters = new HashSet<>(targetsBySelector.keySet());
    }
    boolean result = false;
    for (SelectorKind id : filters) {
      HashSet<TooltipInfo> targets = null;
      synchronized (this) {
        targets = targetsBySelector.get(id);
        targets = targets == null ? null : new HashSet<>(targets);
      }
      if (targets == null) {
        // A selector removed during the walk yields null and is skipped.
        continue;
      }
      // A target under a selected selector counts as selected without checking its other
      // selectors.
      final boolean idSelected = getSession().isSelected(id);
      for (TooltipInfo t : targets) {
        boolean selected = idSelected;
        HashSet<SelectorKind> linkedFilters = null;
        if (!selected) {
          if (t.isActive()) {
            // Example: target T under selectors A and B, with A unselected and B selected. Walking
            // A sets result to true, finds B selected and visits T as selected; walking B visits T
            // as selected again.
            result = true;
          }
          synchronized (this) {
            linkedFilters = selectorsByTarget.get(t);
            linkedFilters = linkedFilters == null ? null : new HashSet<>(linkedFilters);
          }
          if (linkedFilters == null) {
            // A target unlinked during the walk is skipped.
            continue;
          }
          for (SelectorKind depender : linkedFilters) {
            selected = selected || getSession().isSelected(depender);
          }
        }

        if (t.isActive()) {
          visitor.visit(t, selected);
        }
      }
    }
    return result;
  }

  public HashSet<SelectorKind> selectorsFor(TooltipInfo mockComponent) {
    return selectorsByTarget.get(mockComponent);
  }

  public void updateAll() {
    HashSet<TooltipInfo> update = new HashSet<TooltipInfo>();
    // Installs the refresher before the walk; refresh and reset uninstall it.
    refresher.install();
    // Flags gets this registry and the update set; only targets placed in that set receive a new
    // presentation.
    applyVisitor(new Flags(this, update));
    for (TooltipInfo info : update) {
      if (info.isActive()) {
        info.setPresentation(createPresentation(info));
        // Marked valid only after its new presentation is set.
        info.setValid(true);
      }
    }
  }

  public void reset() {
    // Unlike clear, also ends the selector subscription and uninstalls the refresher.
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
    synchronized (this) {
      targetsBySelector.clear();
      selectorsByTarget.clear();
    }
    refresher.uninstall();
  }

  public JComponent getComponent() {
    return component;
  }

  public DismissTracker getRefresher() {
    return refresher;
  }

  private static ClientContext getSession() {
    return ClientContext.getInstance();
  }
}
