/*
 * Unchecked exception naming one Play services Feature that is not available.
 */
package app.error;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {

	private final Feature missingFeature;

	public MissingFeatureException(Feature missingFeature) {
		this.missingFeature = missingFeature;
	}

	@Override
	public String getMessage() {
		// The text is built on each call from the feature's string form, not passed to the
		// superclass.
		return "Missing " + missingFeature;
	}
}
