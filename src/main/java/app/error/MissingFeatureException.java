package app.error;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {

	private final Feature missingField;

	public MissingFeatureException(Feature missingField) {
		this.missingField = missingField;
	}

	/**
	 * The message is built on each call from the field, which may be null.
	 */
	@Override
	public String getMessage() {
		return "Missing " + missingField;
	}
}
