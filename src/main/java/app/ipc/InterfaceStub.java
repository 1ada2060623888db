/*
 * Server-side binder base that registers itself under a descriptor and sends incoming transactions
 * to the subclass's dispatchTransact. User codes must carry the matching interface token. System
 * codes above LAST_CALL_TRANSACTION go first to Binder's own handling.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceStub extends Binder implements IInterface {
  protected InterfaceStub(String descriptor) {
    attachInterface(this, descriptor);
  }
  
  @Override
  public final IBinder asBinder() {
    return this;
  }
  
  protected abstract boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags);
  
  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes above LAST_CALL_TRANSACTION are system transactions, which Binder handles itself. Only
    // the ones it declines reach dispatchTransact.
    if (code > IBinder.LAST_CALL_TRANSACTION) {
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // Throws SecurityException when the caller's token does not match the descriptor given to
      // the constructor through attachInterface.
      data.enforceInterface(getInterfaceDescriptor());
    }
    
    return dispatchTransact(code, data, reply, flags);
  }
}
