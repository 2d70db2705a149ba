package milevik.uchannel;

/**
 * Marks the activity that hosts SubCampaignFragment.
 */
public interface FragmentInteractionListener {
}
