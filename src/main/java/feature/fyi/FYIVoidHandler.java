/*
 * Handler specialised to Void, adding nothing to the jutils Handler base.
 */
package feature.fyi;

import jutils.Handler;

final class FYIVoidHandler extends Handler<Void> {
}
