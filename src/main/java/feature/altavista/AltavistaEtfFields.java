package feature.altavista;

/**
 * Altavista fields of an equity ETF: the tick names the asset class "equity". The fields are those
 * of the base class.
 */
public class AltavistaEtfFields extends AltavistaEquityFields {

	AltavistaEtfFields() {
		super();
	}
}
