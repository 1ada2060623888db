/*
 * Base for client-side binder proxies that send calls to a remote IBinder under a fixed interface
 * descriptor. A subclass first calls obtainParcel to get a parcel already stamped with the
 * descriptor, then writes its arguments and passes the parcel to transact or transactOneWay. Those
 * methods recycle it afterwards, so the caller must not reuse it.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceProxy implements IInterface {
  private final IBinder remote;
  private final String descriptor;
  
  protected InterfaceProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }
  
  @Override
  public final IBinder asBinder() {
    return this.remote;
  }
  
  protected final Parcel obtainParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(this.descriptor);
    return data;
  }
  
  /**
   * Blocks until the remote side replies. The reply parcel is local and is dropped on return, so
   * this suits only calls that return nothing.
   */
  protected final void transact(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      this.remote.transact(code, data, reply, 0);
      // Rethrows any exception that the remote side wrote into the reply.
      reply.readException();
    } finally {
      data.recycle();
      reply.recycle();
    }
  }
  
  /**
   * The oneway flag makes the call return without waiting and passes no reply parcel. A
   * RemoteException still escapes, unchecked, through sneakyThrow.
   */
  protected final void transactOneWay(int code, Parcel data) {
    try {
      try {
        this.remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
      } finally {
        data.recycle();
      }
    } catch (RemoteException e) {
      throw sneakyThrow(e);
    }
  }
  
  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
