/*
 * Package-private callback interface with one method that receives a MarketValueTable to bind.
 */
package jalrotor.marketvalue;

interface TableBinder {
	void bindTable(MarketValueTable table);
}
