/*
 * Runnable that calls update on whatever CustomTableHeader.delegateOf returns for the given
 * header.
 */
package jtable.basic;

/*default*/
class HeaderRefreshTask
implements Runnable {
    final CustomTableHeader header;

    /*default*/ HeaderRefreshTask(CustomTableHeader customTableHeader) {
        this.header = customTableHeader;
    }

    @Override
    public void run() {
        CustomTableHeader.delegateOf(this.header).update();
    }
}
