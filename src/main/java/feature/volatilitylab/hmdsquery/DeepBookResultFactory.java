package feature.volatilitylab.hmdsquery;

import jutils.ObjectFactory;

/**
 * Makes the empty deep-book result sets a query reply is read into.
 */
class DeepBookResultFactory implements ObjectFactory<ResultSetDeepBook> {

   @Override
   public ResultSetDeepBook create() {
      return new ResultSetDeepBook();
   }
}
