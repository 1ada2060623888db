package app.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.PlatformVersion;

public abstract class ReceiverCompat extends ContextCompat {
  // Passes flag 2 (RECEIVER_EXPORTED) where the platform supports receiver flags
  public static Intent registerReceiverWithFlags(Context context, BroadcastReceiver receiver, IntentFilter filter) {
    // Only the three-argument overload takes flags. The two-argument call serves platforms without
    // it.
    if (PlatformVersion.isAtLeastT()) {
      // Both checks agree, so flags is always RECEIVER_EXPORTED on this path.
      int flags = PlatformVersion.isAtLeastT() ? Context.RECEIVER_EXPORTED : 0;
      return context.registerReceiver(receiver, filter, flags);
    } else {
      return context.registerReceiver(receiver, filter);
    }
  }
}
