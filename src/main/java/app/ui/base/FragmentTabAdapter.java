package app.ui.base;

import androidx.fragment.app.Fragment;

import d.l.a.j_2;
import d.l.a.q;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends q {
    /**
     * Parallel to titles. Add to both, since a() counts only fragments.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public FragmentTabAdapter(j_2 fm) {
        super(fm);
    }

    @Override
    public int a() {
        return fragments.size();
    }
}
