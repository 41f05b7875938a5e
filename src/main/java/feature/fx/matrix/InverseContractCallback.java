/*
 * Final step of the pair lookup. A found contract is set on the parent's cell as an inverse
 * directly, without posting. A failure only logs a warning naming the cell and its details.
 */
package feature.fx.matrix;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

class InverseContractCallback implements DataCallback {
	final CurrencyPairCallback parent;

	InverseContractCallback(CurrencyPairCallback currencyPairCallback) {
		parent=currencyPairCallback;
	}

	@Override
	public void onSuccess(Contract2 ct) {
		FxMatrixTable.setCellInverse(parent.matrix,parent.contract,ct);
	}

	@Override
	public void onFailure(String str) {
		StringUtils.logWarning("FX Matrix unable to find direct or inverse EC for:"+parent.contract+" details:"+str);							
	}

}
