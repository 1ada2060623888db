package app.common;

/**
 * Base of the certificates this app holds itself; SignatureCertificate fills in both members.
 */
public abstract class CertificateBase implements CertificateInterface {
}
