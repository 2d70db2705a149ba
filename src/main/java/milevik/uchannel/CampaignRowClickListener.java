package milevik.uchannel;

import android.content.Intent;
import android.view.View;

import milevik.uchannel.model.ChienDichCuaNguoiDungHienTai;
import milevik.uchannel.subviewlike.LikeChiTietChienDichActivity;
import milevik.uchannel.subviewlike.SubChiTietChienDichActivity;
import milevik.uchannel.subviewlike.ViewChiTietChienDichActivity;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;

/**
 * Row tap: opens the details screen of the row's campaign type.
 */
final class CampaignRowClickListener implements View.OnClickListener {
    private CampaignListAdapter adapter;
    private int position;

    CampaignRowClickListener(CampaignListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ChienDichCuaNguoiDungHienTai campaign = adapter.campaigns.get(position).second;
        Class<?> target;
        if (FirebasePaths.subCampaignsKey.equals(campaign.getType())) {
            target = SubChiTietChienDichActivity.class;
        } else if (FirebasePaths.viewCampaignsKey.equals(campaign.getType())) {
            target = ViewChiTietChienDichActivity.class;
        } else {
            target = LikeChiTietChienDichActivity.class;
        }
        Intent intent = new Intent(adapter.context, target);
        intent.putExtra(IntentExtras.CAMPAIGN_ID, campaign.getKey());
        adapter.context.startActivity(intent);
    }
}
