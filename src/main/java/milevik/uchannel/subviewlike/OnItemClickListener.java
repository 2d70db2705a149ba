/*
 * Callback for a list row click, given that row's adapter position.
 */
package milevik.uchannel.subviewlike;

public interface OnItemClickListener {
    void onItemClick(int position);
}
