package com.lc.babywritingtrain.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    /**
     * 0: the subclass's onCreateView inflates its own layout.
     */
    protected int layoutId() {
        return 0;
    }
}
