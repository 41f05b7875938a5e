/*
 * Creator for ModelAlert: it takes its name and description from Tags and builds new instances. It
 * is available only when both core and extended model support report true. It accepts a column
 * filter only if that filter is among ModelAlert's supported types.
 */
package trader.alert.data;

import jfix.ColumnFilter;

import trader.common.tag.Tags;

final class ModelAlertCreator extends AlertCreator<ModelAlert> {

  ModelAlertCreator(final int code) {
    super(code);
  }

  @Override
  public String getName() {
    return Tags.MODEL_ALERT.getName();
  }

  @Override
  public String getDescription() {
    return Tags.MODEL_ALERT.getDescription();
  }

  @Override
  public ModelAlert create() {
    return new ModelAlert();
  }

  @Override
  public boolean isAvailable() {
    return ModelAlert.isCoreAvailable() && ModelAlert.isExtendedAvailable();
  }

  @Override
  public boolean accepts(final ColumnFilter filter) {
    return ModelAlert.supportedTypes().contains(filter);
  }

}
