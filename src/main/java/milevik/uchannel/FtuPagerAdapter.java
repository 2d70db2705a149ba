package milevik.uchannel;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The tutorial pages, one text each.
 */
final class FtuPagerAdapter extends PagerAdapter {
    private String[] pages;

    FtuPagerAdapter(String[] pages) {
        this.pages = pages;
    }

    @Override
    public final int getCount() {
        return pages.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        TextView page = (TextView) LayoutInflater.from(container.getContext()).inflate(R.layout.ftu_page, container, false);
        page.setText(pages[position]);
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
