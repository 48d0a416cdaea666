package app.fragment.error;

import app.check.ParameterChecks;

import androidx.fragment.app.Fragment;

/**
 * Carries the fragment whose state caused the failure; a null fragment is rejected.
 */
public final class FragmentStateException extends RuntimeException {
    public final Fragment fragment;

    public FragmentStateException(Fragment fragment, String message) {
        super(message);
        ParameterChecks.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
