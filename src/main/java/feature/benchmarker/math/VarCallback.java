/*
 * Receives the outcome of an on-demand VaR request and writes it into the handler's risk holder as
 * new stats. On success it takes the first scenario listed in the report, reads its VaR amount and
 * market value, and stores them with no message. Any exception on that path, or a reported error,
 * stores Double.MAX_VALUE for both figures together with the message. Each update replaces the
 * holder's stats with a copy made by withResult from the current stats.
 */
package feature.benchmarker.math;

import com.ib.risknav.var.OnDemandVARCallbackIf;
import com.ib.risknav.var.OnDemandVarReport;
import com.ib.risknav.var.VarScenarioReport;

import java.math.BigDecimal;

import feature.performance.portfolio.PortfolioBase;

class VarCallback extends PortfolioBase implements OnDemandVARCallbackIf {

    private VarCallback(BenchmarkHandler b) {
        
        
        this.outer = b;
    }
    
    final BenchmarkHandler outer;
    
    @Override
    public void onVarSuccess(OnDemandVarReport report) {
        
            try {
                    
                
                 // Only the first scenario id is used; an empty id list makes next() throw, which
                 // the catch below turns into an error result.
                 VarScenarioReport ref = report.getVarScenario( report.getScenarioIdList().iterator().next() );

                 double amount = getVarAmount( ref );

                 double marketValue = getMarketValue( ref );
                    
                 BenchmarkRiskStats stats = BenchmarkHandler
                        .getRiskHolder( this.outer).getStats(); 

                 BenchmarkHandler.getRiskHolder( this.outer)
                            .setStats( stats.
                             withResult( amount,
                             marketValue, null));
            
            }
            catch(Exception ex) {
                
                
                // The exception's message becomes the stored error text, which may be null for
                // exceptions without one.
                BenchmarkHandler.getRiskHolder( this.outer)
                        .setStats( BenchmarkHandler
                                .getRiskHolder( this.outer)
                                .getStats()
                                .withResult( Double.MAX_VALUE,
                                        Double.MAX_VALUE,
                                        ex.getMessage() ) );
            
            }
            
        
    }

    @Override
    public void onVarError(String message) {

        
        // A cancelled callback drops the error only when the session mode is nonzero; in mode 0
        // the error is recorded even after cancellation.
        if(EdtTask.getSessionMode() != 0) {
            
            
            if(isCancelled()) {
                
                
                return;
                
            }
        }
        
            
            
            BenchmarkHandler.getRiskHolder( this.outer)
                    .setStats( BenchmarkHandler
                            .getRiskHolder( this.outer)
                            .getStats()
                            .withResult( Double.MAX_VALUE,
                                    Double.MAX_VALUE,
                                    message) );
        
    }
    
    VarCallback(BenchmarkHandler b, BenchmarkHandlerAccess access) {
        
        this(b);
        
    }
    
}
