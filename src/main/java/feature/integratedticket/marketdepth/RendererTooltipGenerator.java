/*
 * Abstract base that joins RecordBase with the TransparentPanelFactory interface; TradeListener
 * extends it.
 */
package feature.integratedticket.marketdepth;

import jclient.record.TransparentPanelFactory;
import jclient.record.RecordBase;

public abstract class RendererTooltipGenerator extends RecordBase implements TransparentPanelFactory {
}
