/*
 * Callback through which loaded sub, view and like campaign data is delivered together with the
 * view holder that shows it.
 */
package milevik.uchannel;

import milevik.uchannel.model.LikeCampaign;
import milevik.uchannel.model.SubCampaign;
import milevik.uchannel.model.ViewCampaign;

public interface CampaignCallback {
    void onCampaignsReady(CampaignViewHolder holder, SubCampaign subCampaign, ViewCampaign viewCampaign, LikeCampaign likeCampaign);
}
