/*
 * The constructor adds an InstantTooltipMouseHandler as a mouse and motion listener and removes
 * the component from the shared ToolTipManager, so Swing's default tip does not show for it.
 * setTargetComponent stores the target and registers it. The first createToolTip call builds a
 * ComboPanel from the registered components found under that target and caches it, and later
 * target changes do not rebuild it. Texts given to setToolTipTexts are stored for the static
 * getTexts accessor.
 */
package feature.ui;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import jutils.SaveTargetsButton;
import jutils.StringUtils;

/**
 * Tool tip support for a component: the component itself is taken out of the shared
 * ToolTipManager, and its custom tool tip gathers the descendants of the target component that are
 * registered there.
 */
public class ComponentToolTip implements ToolTipTarget {
  private final JComponent component;
  private String[] toolTipTexts;
  private JComponent pendingComponent;
  private ESGDisplayConfig toolTip;

  private ToolTipManager getToolTipManager() {
    return ToolTipManager.sharedInstance();
  }

  public ComponentToolTip(JComponent component) {
    InstantTooltipMouseHandler handler = new InstantTooltipMouseHandler();
    this.component = component;
    this.component.addMouseListener(handler);
    this.component.addMouseMotionListener(handler);
    this.getToolTipManager().unregisterComponent(this.component);
  }

  @Override
  public void setToolTipText(String text) {
    // JComponent.setToolTipText with non-null text registers the component with the shared
    // ToolTipManager, so it is unregistered again here; null text already unregisters it, hence
    // the early return.
    StringUtils[] snapshot = CalendarListener.snapshot();
    if (snapshot != null) {
      this.component.setToolTipText(text);
      if (text == null) {
        return;
      }
    }

    this.getToolTipManager().unregisterComponent(this.component);
  }

  @Override
  public void setToolTipTexts(String[] texts) {
    this.toolTipTexts = texts;
  }

  @Override
  public void setTargetComponent(JComponent target) {
    StringUtils[] snapshot = CalendarListener.snapshot();
    if (snapshot != null) {
      this.pendingComponent = target;
      if (target == null) {
        return;
      }
    }

    // Registering the target lets collectTooltipComponents include it, since that method adds only
    // registered components.
    this.getToolTipManager().registerComponent(target);
  }

  @Override
  public JToolTip createToolTip() {
    StringUtils[] snapshot = CalendarListener.snapshot();
    ESGDisplayConfig tip = this.toolTip;
    if (snapshot != null) {
      if (tip == null) {
        // The target must be set before the first tool tip is requested, because the traversal
        // starts from it.
        ArrayList components = this.collectTooltipComponents(this.pendingComponent);
        JComponent[] componentArray = (JComponent[])components.toArray(new JComponent[components.size()]);
        this.toolTip = new ComboPanel(this, this.component, ESGDisplayConfig.DEFAULT_POLICY, componentArray);
      }

      tip = this.toolTip;
    }

    return tip;
  }

  @Override
  public JComponent getComponent() {
    return this.component;
  }

  /**
   * Traverses all the components of the given component tree that are registered with the
   * ToolTipManager.
   */
  private ArrayList<JComponent> collectTooltipComponents(JComponent root) {
    // Example: target T is registered and has children A (registered) and B (not registered), and
    // B holds registered C; the result is [T, A, C] in depth-first order, and B is still searched
    // although B itself is skipped.
    StringUtils[] snapshot = CalendarListener.snapshot();
    ArrayList result = new ArrayList<>();
    JComponent current = root;
    if (snapshot != null) {
      if (root != this.component) {
        current = root;
        if (snapshot != null) {
          if (SaveTargetsButton.isRegistered(root, ToolTipManager.sharedInstance())) {
            result.add(root);
          }

          current = root;
        }
      } else {
        current = root;
      }
    }

    Component[] children = current.getComponents();
    int count = children.length;

    for(int index = 0; index < count; ++index) {
      Component child = children[index];
      if (snapshot != null) {
        if (child instanceof JComponent) {
          result.addAll(this.collectTooltipComponents((JComponent)child));
        }
      }

      if (snapshot == null) {
        break;
      }
    }

    return result;
  }

  static String[] getTexts(ComponentToolTip toolTip) {
    return toolTip.toolTipTexts;
  }

  static JComponent getComponentOf(ComponentToolTip toolTip) {
    return toolTip.component;
  }

}
