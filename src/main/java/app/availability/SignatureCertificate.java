/*
 * Base for certificates that are compared by byte content. The constructor requires exactly 25
 * bytes and caches their array hash. getWrapper hands the subclass bytes out inside an
 * ObjectWrapper. equals first compares that cached hash with another CertificateInterface's hash,
 * then unwraps the other side's bytes and compares them in full.
 */
package app.availability;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import app.common.CertificateBase;
import app.common.CertificateInterface;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class SignatureCertificate extends CertificateBase {

    private final int hash;

    protected SignatureCertificate(byte[] bytes) {
        super();
        // Any other length makes Preconditions throw IllegalArgumentException.
        Preconditions.checkArgument(bytes.length == 25);
        this.hash = Arrays.hashCode(bytes);
    }

    protected static byte[] stringToBytes(String text) {
        try {
            // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so a string of n such
            // chars gives n bytes; the JVM is required to support this charset, hence the
            // AssertionError.
            return text.getBytes("ISO-8859-1");
        } catch(UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    abstract byte[] certificateBytes();

    @Override
    public final int getHash() {
        return this.hash;
    }

    @Override
    public final IObjectWrapper getWrapper() {
        return ObjectWrapper.wrap(this.certificateBytes());
    }

    @Override
    public final boolean equals(Object other) {
        if(other != null) {
            if(other instanceof CertificateInterface) {
                try {
                    // The cheap hash check runs first, so a mismatch returns false without
                    // unwrapping the other side's bytes.
                    if(((CertificateInterface)other).getHash() != this.hash) {
                        return false;
                    }

                    IObjectWrapper wrapper = ((CertificateInterface)other).getWrapper();
                    if(wrapper == null) {
                        return false;
                    }

                    return Arrays.equals(this.certificateBytes(), ((byte[])ObjectWrapper.unwrap(wrapper)));
                }
                catch(RemoteException e) {
                    Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
                }
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Returns the same cached hash that equals checks first, so objects equal here also share
        // a hash code.
        return this.hash;
    }
}
