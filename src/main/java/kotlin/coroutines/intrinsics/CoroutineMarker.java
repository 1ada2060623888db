package kotlin.coroutines.intrinsics;

import app.enums.EnumEntryList;
import app.enums.EnumEntryLists;

/**
 * COROUTINE_SUSPENDED is the sentinel a suspending call returns instead of a result.
 */
public enum CoroutineMarker {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private static final EnumEntryList entries = EnumEntryLists.of(values());
}
