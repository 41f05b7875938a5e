/*
 * Base for value combos tied to a table model. The model is used to find the quantity combo whose
 * popup is switched to percent change when the "PctChangeMoved" item is picked; other selections
 * pass through unchanged.
 */
package fa.allocations;

import java.lang.reflect.ParameterizedType;

import javax.swing.ListCellRenderer;

import jtable.basic.CellContext;

import veldaren.JTSCombo;
import veldaren.ValueCombo;

abstract class ModelBackedCombo<TModel extends CellContext> extends ValueCombo<String> {
  private TModel model;
  final PctChangeCombos owner;

  protected TModel getCellModel() {
    return this.model;
  }

  ModelBackedCombo(PctChangeCombos owner, CellContext model) {
    this.owner = owner;
    this.model = (TModel)model;
  }

  JTSCombo getComboBox() {
    // Without a model no lookup is made, and activation then logs that the combo could not be
    // found.
    return this.model == null ? null : this.findCombo();
  }

  protected abstract JTSCombo findCombo();

  @Override
  public void setRenderer(ListCellRenderer renderer) {
    super.setRenderer(PctChangeCombos.wrapRendererFor(this.owner, renderer));
  }

  @Override
  public void setSelectedItem(Object selection) {
    if (!"PctChangeMoved".equals(selection)) {
      super.setSelectedItem(selection);
    } else {
      PctChangeCombos.activatePctToggleFor(this.owner, this.getComboBox());
    }

  }

  boolean setCellModel(CellContext newModel) {
    try {
      // The model type comes from the runtime class's generic superclass, so a subclass must
      // extend this type directly with a concrete type argument. A model of another type, or null,
      // leaves the model null and returns false.
      this.model = (TModel)modelType().cast(newModel);
    } catch (ClassCastException e) {
      this.model = null;
    }

    return this.model != null;
  }

  private Class<?> modelType() {
    return (Class<?>)((ParameterizedType)this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
  }
}
