/*
 * Builds the ledger request for one account spec, or for no account when the spec is null. The
 * constructor maps modelRequest to a mode flag of 1 or 0. On test builds only, it logs an error
 * with a stack trace for an "all" model spec or a pending spec, and the request is still created.
 * writeFix writes tag 6040 with value 76, then picks the account value: empty when there is no
 * spec, the booked account when the spec's code is the client's ledger account, and the spec's own
 * code otherwise.
 */
package jfix;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.spi.AbstractLogger;

public class FixLedgerRequest  extends FixComponent{
	
	private static final Logger LOGGER = LogManager.getLogger(FixLedgerRequest.class);
	
	private static final int MODE_NONE = 0;
	private static final int MODE_SET = 1;

	private final AccountSpec accountSpec;
	
	private final int idealModelFlag;
	private final boolean idealModel;
	
	private static ClientContext getClientContext() {
		return ClientContext.getInstance();
	}
	
	public FixLedgerRequest(boolean modelRequest, AccountSpec accountSpec, boolean idealModel){
		
		this.idealModelFlag = modelRequest ? MODE_SET : MODE_NONE;
		this.accountSpec = accountSpec;
		
		boolean isTestBuild = FixLogon.isTestBuild();
		
		if (isTestBuild) {
			if (accountSpec == null) {
				isTestBuild = FixLogon.isTestBuild();
			} else {
				if (accountSpec.isModel()) {
					if (accountSpec.isAll()) {
						// The new Throwable only supplies a stack trace showing where the request
						// was created.
						LOGGER.error(AbstractLogger.CATCHING_MARKER, "Invalid request all model:" + accountSpec,
								new Throwable());
					}
					isTestBuild = FixLogon.isTestBuild();
				} else {
					isTestBuild = FixLogon.isTestBuild();
				}
			}
		} 
		
		if (isTestBuild) {
			if (accountSpec != null) {
				if (accountSpec.isPending()) {
					LOGGER.error(AbstractLogger.CATCHING_MARKER, "Invalid request pending:" + accountSpec,
							new Throwable());
				}
			}
		} 
		
		this.idealModel = idealModel;
	}
	
	@Override
	public void writeFix(StringBuffer out) {
		appendTag(out, 6040, 76);
		
		if (accountSpec == null) {
			// Without a spec, the account is written empty and the method returns early, so
			// neither the model code nor the ideal-model flag is sent.
			appendTagAlways(out, 1, "");
			appendTag(out, 6565, idealModelFlag);
			LOGGER.trace("FixLedgerRequest: account={}, type={}, idealModel={}", accountSpec, idealModelFlag, idealModel);
			return;
		} else if (getClientContext().hasAccountInfo()
				&& StringUtils.areEqual(accountSpec.getCode(), getClientContext().getAccountInfo().getLedgerAccountCode())) {
			
			// the ledger account is sent as the booked account
			String bookedAccountCode = null;
			if (getClientContext().hasAccountInfo()) {
				bookedAccountCode = StringUtils.asString(getClientContext().getAccountInfo().getBookedAccount());
			} else {
				bookedAccountCode = null;
			}

			if (LOGGER.isDebugEnabled() && !StringUtils.areEqual(accountSpec.getCode(), bookedAccountCode)) {
				LOGGER.debug("FixLedgerRequest: account code {} is replaced with {}", accountSpec.getCode(), bookedAccountCode);
			}

			appendTagAlways(out, 1, bookedAccountCode);
			// Only "all" specs carry their model code.
			if (accountSpec.isAll()) {
				appendTag(out, 6700, accountSpec.getModelCode());
			}
		} else {
			appendTagAlways(out, 1, accountSpec.getCode());
			if (accountSpec.isAll()) {
				appendTag(out, 6700, accountSpec.getModelCode());
			}
		}
		
		// The ideal-model flag is written only when set, and always before the mode flag.
		if (idealModel) {
			appendTagAlways(out, 8080, true);
		}
		appendTag(out, 6565, idealModelFlag);
		
		LOGGER.trace("FixLedgerRequest: account={}, type={}, idealModel={}", accountSpec, idealModelFlag, idealModel);
	}
}
