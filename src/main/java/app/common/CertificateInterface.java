/*
 * Lets SignatureCertificate compare a certificate by hash and wrapped bytes, whether it is held
 * locally through CertificateBase or obtained from another process.
 */
package app.common;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * A signing certificate as compared by SignatureCertificate: its hash and its bytes, wrapped. Either
 * may come from another process, hence RemoteException.
 */
public interface CertificateInterface {
    int getHash() throws RemoteException;

    IObjectWrapper getWrapper() throws RemoteException;
}
