package milevik.uchannel;

import milevik.uchannel.model.LikeCampaign;
import milevik.uchannel.model.SubCampaign;
import milevik.uchannel.model.ViewCampaign;

final class CampaignBinder implements CampaignCallback {
    private SubCampaignFragment fragment;

    CampaignBinder(SubCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCampaignsReady(CampaignViewHolder holder, SubCampaign subCampaign, ViewCampaign viewCampaign, LikeCampaign likeCampaign) {
        SubCampaignFragment.bindCampaign(fragment, holder, subCampaign, viewCampaign, likeCampaign);
    }
}
