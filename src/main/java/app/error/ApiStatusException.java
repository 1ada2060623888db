/*
 * Checked exception that carries a Play services Status so callers can read it back.
 */
package app.error;

import com.google.android.gms.common.api.Status;

public class ApiStatusException extends Exception {
    protected final Status status;

    public ApiStatusException(Status apiStatus) {
        // A null status message leaves only the code and separator as the text, for example "7: ".
        super(apiStatus.getStatusCode() + ": " + (apiStatus.getStatusMessage() != null ? apiStatus.getStatusMessage() : ""));
        status = apiStatus;
    }

    public Status getStatus() {
        return this.status;
    }

}
