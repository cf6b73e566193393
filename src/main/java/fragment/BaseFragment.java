package fragment;

import androidx.fragment.app.Fragment;

/**
 * These overrides only forward to the superclass and add no behaviour.
 */
public class BaseFragment extends Fragment {
    @Override
    public void D0() {
        super.D0();
    }

    @Override
    public void P0() {
        super.P0();
    }

    @Override
    public void U0() {
        super.U0();
    }
}
