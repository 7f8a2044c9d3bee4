/*
 * Backs a ViewPager with fragments handed in by the caller; a page's index is its insertion index,
 * so tab order follows the order of the addFragment calls.
 */
package lorlarex.tekstowo.tekstomobil;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, shown in the order they were added.
 */
public class DetailsPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public DetailsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment) {
        // getCount reads this same list, so each added fragment adds a page.
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws from the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
