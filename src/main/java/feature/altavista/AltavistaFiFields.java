package feature.altavista;

/**
 * Altavista fields of a fixed-income ETF: the tick names the asset class "fi". The fields are
 * those of the base class.
 */
public class AltavistaFiFields extends AltavistaFields {

	AltavistaFiFields() {
		super();
	}
}
