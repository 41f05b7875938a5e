/*
 * Task that refreshes the refresher of the calculator's panel, doing nothing when the panel has no
 * refresher.
 */
package trader.common.quote;

class RefreshTask2 implements Runnable{
	final CellValueCalculator calculator;

	RefreshTask2(CellValueCalculator cellvaluecalculator){
        calculator=cellvaluecalculator;
    }

    @Override public void run(){
        if(QuotePanel.getRefresher(calculator.panel)==null){
            return;
        }
        QuotePanel.getRefresher(calculator.panel).refresh();
    }
}
