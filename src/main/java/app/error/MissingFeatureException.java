package app.error;

import app.availability.AvailabilityField;

public final class MissingFeatureException extends UnsupportedOperationException {

	private final AvailabilityField missingField;

	public MissingFeatureException(AvailabilityField missingField) {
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
