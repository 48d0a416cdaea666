/*
 * Runtime exception that carries the Fragment it concerns together with a message. A null fragment
 * is rejected by the Kotlin non-null parameter check.
 */
package app.fragment.error;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

public final class FragmentStateException extends RuntimeException {
    public final Fragment fragment;

    public FragmentStateException(Fragment fragment, String message) {
        super(message);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
