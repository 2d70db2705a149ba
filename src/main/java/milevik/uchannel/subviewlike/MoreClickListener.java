package milevik.uchannel.subviewlike;

import android.view.View;

/**
 * Interface for more button click on item listener.<br>
 */
public interface MoreClickListener {

	void onMoreClick(View v, int position);
}
