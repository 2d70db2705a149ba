/*
 * Maps bottom navigation items to fragment indexes for MainActivity.selectFragment: campaign goes
 * to 1, sub to 2, view to 3 and like to 4.
 */
package milevik.uchannel;

import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

final class NavigationSelectListener
        implements BottomNavigationView.OnNavigationItemSelectedListener {
    private MainActivity activity;

    NavigationSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Returning true shows the item as selected. An unknown id, or an IllegalStateException
        // thrown while switching fragments, returns false, so the selection stays where it was.
        try {
            switch (item.getItemId()) {
                case R.id.navigation_campaign:
                    MainActivity.selectFragment(this.activity, 1);
                    return true;
                case R.id.navigation_like:
                    MainActivity.selectFragment(this.activity, 4);
                    return true;
                case R.id.navigation_sub:
                    MainActivity.selectFragment(this.activity, 2);
                    return true;
                case R.id.navigation_view:
                    MainActivity.selectFragment(this.activity, 3);
                    return true;
                default:
                    break;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }
}
