package milevik.uchannel.subviewlike;

public interface ItemClickListener2 {
    void onItemClick(int position);
}
