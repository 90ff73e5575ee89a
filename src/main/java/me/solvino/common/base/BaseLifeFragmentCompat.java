package me.solvino.common.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public abstract class BaseLifeFragmentCompat extends Fragment {
}
