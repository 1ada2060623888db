package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.CreationExtras.Empty;
import androidx.lifecycle.viewmodel.CreationExtras.Key;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Extras that can be filled key by key, starting from a copy of other extras.
 */
public final class MutableExtras extends CreationExtras {
    public MutableExtras(CreationExtras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Entries of initialExtras are copied in; a later set with the same key replaces the
        // copied value.
        this.getMap$lifecycle_viewmodel_release().putAll(initialExtras.getMap$lifecycle_viewmodel_release());
    }

    // Starts from empty extras when bit 0 of the mask is set
    public MutableExtras(CreationExtras initialExtras, int mask, DefaultConstructorMarker marker) {
        // This is the default-argument form: with bit 0 set, initialExtras is ignored and
        // Empty.INSTANCE is used.
        this((mask & 1) != 0 ? Empty.INSTANCE : initialExtras);
    }

    public MutableExtras() {
        // The null argument is never read, because bit 0 of the mask is set.
        this(null, 1, null);
    }

    /**
     * Replaces any value already stored under key; the value itself may be null.
     */
    public final void set(Key key, Object t) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.getMap$lifecycle_viewmodel_release().put(key, t);
    }

    @Override
    public Object get(Key key) {
        return this.getMap$lifecycle_viewmodel_release().get(key);
    }

}
