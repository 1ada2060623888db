package app.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ReceiverCompat extends androidx.core.content.a_2 {
  // Passes flag 2 (RECEIVER_EXPORTED) where the platform supports receiver flags
  public static Intent registerReceiverWithFlags(Context context, BroadcastReceiver receiver, IntentFilter filter) {
    // Only the three-argument overload takes flags. The two-argument call serves platforms without
    // it.
    if (PlatformVersion.supportsReceiverFlags()) {
      // Both checks agree, so flags is always 2 on this path.
      int flags = PlatformVersion.supportsReceiverFlags() ? 2 : 0;
      return context.registerReceiver(receiver, filter, flags);
    } else {
      return context.registerReceiver(receiver, filter);
    }
  }
}
