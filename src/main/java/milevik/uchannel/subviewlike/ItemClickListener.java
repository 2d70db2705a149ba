package milevik.uchannel.subviewlike;

/**
 * Interface for item click listener.<br>
 */
public interface ItemClickListener {

	void onItemClick(int pos);
}
