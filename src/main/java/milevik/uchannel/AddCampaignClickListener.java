package milevik.uchannel;

import android.view.View;
import android.widget.Toast;

import milevik.uchannel.util.IntentExtras;

final class AddCampaignClickListener implements View.OnClickListener {
    private SubCampaignFragment fragment;

    AddCampaignClickListener(SubCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.loaded) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.please_wait_loading_campaign), Toast.LENGTH_SHORT).show();
            return;
        }

        final int campaignsLimit = MyChannelApplication.isReady ? 10 : 5;
        if (fragment.adapter != null && fragment.adapter.getItemCount() >= campaignsLimit) {
            try {
                IntentExtras.showMessageDialog(
                        fragment.getContext(),
                        fragment.getString(R.string.campaign_limitation),
                        String.format(fragment.getString(R.string.campaign_limitation_details), campaignsLimit));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                SubCampaignFragment.showTypeDialog(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
