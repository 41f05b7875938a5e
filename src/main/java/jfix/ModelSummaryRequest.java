/*
 * Builds a model summary request for the account held in the shared ClientContext, naming a model
 * id and a data type. The key from the constructor is written last and can be read back with
 * getRequestKey to match the reply.
 */
package jfix;

import jclient.ClientContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ModelSummaryRequest extends FixComponent {
	
	private static final Logger logger = LogManager.getLogger(ModelSummaryRequest.class);

	private final FixModelSummaryRequest.DataType dataType;
	private final String modelId;
	private final String requestKey;
	
	public String getRequestKey() {
		return requestKey;
	}
	
	private static ClientContext context() {
		return ClientContext.getInstance();
	}

	public ModelSummaryRequest(FixModelSummaryRequest.DataType dataType, String modelId) {
		this.dataType = dataType;
		this.modelId = modelId;
		// The key is "MS." plus the next request number, so keys differ between instances.
		this.requestKey = "MS." + nextRequestNumber();
	}

	@Override
	public void appendTo(StringBuffer buffer) {
		appendTag(buffer, 6040, 118);
		
		// When the account has an alias, the normalized alias replaces the account code if the two
		// differ. For example, code "U1" with alias " u1a " sends the normalized alias; with no
		// alias the plain code is sent.
		final String aliasCode = context().hasAccountAlias()
				? StringUtils.normalize(context().getAccount().getAlias()) : null;
		
		String accCode = context().getAccount().getAccountCode();
		if (context().hasAccountAlias() && !StringUtils.equals(accCode, aliasCode)) {
			accCode = aliasCode;
			if (logger.isDebugEnabled()) {
				logger.debug("FixModelSummaryRequest: account code {} is replaced with {}", context().getAccount().getAccountCode(), aliasCode);
			}
		}
		appendTag(buffer, 1, accCode);
		appendTag(buffer, 6700, modelId);
		// The data type must be non-null, since its code is read here.
		appendTag(buffer, 6914, dataType.code());
		appendTag(buffer, 6556, requestKey);
	}

	@Override
	public String toString() {
		return "" + requestKey + "-" + modelId + "-" + dataType;
	}

}
