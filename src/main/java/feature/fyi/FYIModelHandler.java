/*
 * Handler specialised to FyiType values, adding nothing to the jutils Handler base.
 */
package feature.fyi;

import jutils.Handler;

final class FYIModelHandler extends Handler<FyiType> {
}
