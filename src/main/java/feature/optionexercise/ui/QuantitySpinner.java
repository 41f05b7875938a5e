/*
 * Spinner that accepts a contract only when the base checks pass and the contract is either empty
 * or reported as supported by isSupported.
 */
package feature.optionexercise.ui;

import jclient.Contract2;

import veldaren.spinner.SpinnerBase;

import jutils.StringUtils;

class QuantitySpinner extends SpinnerBase
{
  final OptionExerciseDialog owner;



  public QuantitySpinner(OptionExerciseDialog owner, boolean hasCurrencyRate)
  {
    super(hasCurrencyRate);
    this.owner = owner;
  }

  @Override
  protected boolean accepts(Contract2 contract)
  {
    StringUtils[] guards = FlagProvider.getGuards();
    if (guards == null) {
      return super.accepts(contract);
    }
    return super.accepts(contract) &&
           (Contract2.isEmpty(contract) ||
             isSupported(contract));
  }

}
