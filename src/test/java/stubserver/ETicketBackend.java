/*
 * Builds the e-ticket server from the app's own resources: the port of eticket_host_url, plus the
 * user and password. Every HTTPS connection created afterwards then trusts that server's
 * certificate. The one-argument start answers from stubs/data/eticket.
 */
package stubserver;

import android.content.Context;
import android.net.Uri;

import com.prilario.wrapper.KomBus.R;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;

/**
 * Starts the e-ticket backend stand-in where the app's settings point (eticket_host_url) with their
 * credentials, and has HttpsURLConnection trust its certificate; the app's code stays as it is.
 */
public final class ETicketBackend {

    private ETicketBackend() {
    }

    public static ETicketServer start(Context context) throws Exception {
        return start(context, new File("stubs/data/eticket"));
    }

    /** The same, answering from another data folder. */
    public static ETicketServer start(Context context, File dataDir) throws Exception {
        ETicketServer server = ETicketServer.start(Uri.parse(context.getString(R.string.eticket_host_url)).getPort(),
                dataDir, context.getString(R.string.eticket_auth_user), context.getString(R.string.eticket_auth_pass));
        // The default socket factory applies to the whole process and to connections opened after
        // this call, and nothing here resets it when the server stops.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        return server;
    }
}
