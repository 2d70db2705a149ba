package milevik.uchannel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import milevik.uchannel.model.ChienDichCuaNguoiDungHienTai;
import milevik.uchannel.util.FirebasePaths;

/**
 * Rows of My campaigns. Each pair is (push key under account/<uid>/campaigns, campaign link); a
 * row reads its campaign node once and hands it to the binder.
 */
final class CampaignListAdapter extends RecyclerView.Adapter<CampaignViewHolder> {
    Context context;
    List<Pair<String, ChienDichCuaNguoiDungHienTai>> campaigns;
    CampaignCallback binder;

    CampaignListAdapter(Context context, List<Pair<String, ChienDichCuaNguoiDungHienTai>> campaigns, CampaignCallback binder) {
        this.context = context;
        this.campaigns = campaigns;
        this.binder = binder;
    }

    @Override
    public final CampaignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CampaignViewHolder(LayoutInflater.from(context).inflate(R.layout.campaign_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(CampaignViewHolder holder, int position) {
        ChienDichCuaNguoiDungHienTai campaign = campaigns.get(position).second;
        holder.itemView.setOnClickListener(new CampaignRowClickListener(this, position));
        holder.moreButton.setOnClickListener(new CampaignOptionsClickListener(this, position));
        if (FirebasePaths.subCampaignsKey.equals(campaign.getType())) {
            FirebasePaths.getSubCampaignsRef().child(campaign.getKey()).addListenerForSingleValueEvent(new SubCampaignValueListener(this, position, holder));
        } else if (FirebasePaths.viewCampaignsKey.equals(campaign.getType())) {
            FirebasePaths.getViewCampaignsRef().child(campaign.getKey()).addListenerForSingleValueEvent(new ViewCampaignValueListener(this, holder));
        } else {
            FirebasePaths.getLikeCampaignsRef().child(campaign.getKey()).addListenerForSingleValueEvent(new LikeCampaignValueListener(this, holder));
        }
    }

    @Override
    public final int getItemCount() {
        return campaigns.size();
    }
}
