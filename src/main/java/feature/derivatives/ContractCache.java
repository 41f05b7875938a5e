/*
 * An unbounded cache that interns ContractSource instances, mapping each one to itself.
 */
package feature.derivatives;

import jutils.thread.Cache;

final class ContractCache extends Cache<ContractSource, ContractSource> {

  // No size limit.
  protected int capacity() {
    return Integer.MAX_VALUE;
  }

}
