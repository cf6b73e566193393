/*
 * Fragment base whose pause, resume and destroy overrides only call the superclass, leaving hooks
 * for subclasses.
 */
package fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
