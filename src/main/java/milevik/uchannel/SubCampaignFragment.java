/*
 * Screen that lists campaigns in a RecyclerView, with a floating button to add a new one.
 * onCreateView inflates the layout, creates the progress and campaign-type dialogs, shows the
 * progress dialog and attaches a CampaignsLoadListener to the campaigns reference.
 * onActivityCreated then gives the list a reversed layout. The static helpers are called from the
 * fragment's listener classes: bindCampaign fills one row and collects ids, showTypeDialog offers
 * the sub, view and like types, and dismissProgress closes the loading dialog.
 */
package milevik.uchannel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import milevik.uchannel.model.LikeCampaign;
import milevik.uchannel.model.SubCampaign;
import milevik.uchannel.model.ViewCampaign;
import milevik.uchannel.util.FirebasePaths;

public final class SubCampaignFragment
        extends Fragment {
    CampaignListAdapter adapter;
    private String param1;
    private String param2;
    Dialog typeDialog;
    /**
     * Filled by bindCampaign with the channel id of each sub campaign and the video id of each
     * like campaign whose isIp flag is set; replaced with an empty list on every onCreateView.
     */
    ArrayList<String> channelIds;
    private FragmentInteractionListener listener;
    /**
     * Starts false and becomes true only through setLoaded.
     */
    boolean loaded = false;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    RelativeLayout noCampaignLayout;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentInteractionListener; otherwise attaching fails at once
        // with a RuntimeException.
        if (!(context instanceof FragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        this.listener = ((FragmentInteractionListener) context);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Together these two settings place the adapter's last item at the top of the list, so
        // later entries appear first.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        // recyclerView was assigned in onCreateView, which runs before onActivityCreated, so it is
        // set by now.
        this.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them param1 and param2 stay null.
        if (getArguments() != null) {
            this.param1 = getArguments().getString("param1");
            this.param2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_campaign, container, false);
        ((FloatingActionButton) view.findViewById(R.id.fab)).setOnClickListener(new AddCampaignClickListener(this));
        this.recyclerView = ((RecyclerView) view.findViewById(R.id.my_recycler_view));
        this.progressDialog = new ProgressDialog(getContext());
        this.noCampaignLayout = ((RelativeLayout) view.findViewById(R.id.no_campaign_layout));
        this.typeDialog = new Dialog(getContext());
        this.typeDialog.setContentView(R.layout.dialog_chose_account_layout);
        this.channelIds = new ArrayList<>();
        // Shown before the listener is attached and stays up until dismissProgress closes it.
        this.progressDialog.show();
        // addValueEventListener keeps the listener registered, so it fires on every later change
        // of the campaigns node, not just once.
        FirebasePaths.getCampaignsRef().addValueEventListener(new CampaignsLoadListener(this));
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to the host once it is detached.
        this.listener = null;
    }

    /**
     * Sets loaded to true and returns true, whatever flag is passed.
     */
    static boolean setLoaded(SubCampaignFragment fragment, boolean loaded) {
        fragment.loaded = true;
        return true;
    }

    static void showTypeDialog(SubCampaignFragment fragment) {
        // Starts from the dialog window's current attributes and stretches them to full width and
        // content height; they are applied to the window once show has run.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(fragment.typeDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        fragment.typeDialog.show();
        fragment.typeDialog.getWindow().setAttributes(params);
        // A transparent window background leaves only the dialog layout's own drawing visible.
        fragment.typeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout subType = (LinearLayout) fragment.typeDialog.findViewById(R.id.sub_type);
        LinearLayout viewType = (LinearLayout) fragment.typeDialog.findViewById(R.id.view_type);
        LinearLayout likeType = (LinearLayout) fragment.typeDialog.findViewById(R.id.like_type);
        ((Button) fragment.typeDialog.findViewById(R.id.btnCancel)).setOnClickListener(new TypeDialogCancelListener(fragment));
        // New listeners are attached to the three type rows and the cancel button each time the
        // dialog is shown, replacing the earlier ones.
        subType.setOnClickListener(new SubTypeClickListener(fragment));
        viewType.setOnClickListener(new ViewTypeClickListener(fragment));
        likeType.setOnClickListener(new LikeTypeClickListener(fragment));
    }

    static void bindCampaign(SubCampaignFragment fragment, CampaignViewHolder itemView, SubCampaign subCampaign, ViewCampaign viewCampaign, LikeCampaign likeCampaign) {
        if (subCampaign != null) {
            if (subCampaign.isIp()) {
                fragment.channelIds.add(subCampaign.getChannelId());
            }
            String channelImg = subCampaign.getChannelImg();
            itemView.setImage(channelImg, 1);
            itemView.setTitle(subCampaign.getChannelName());
            // Progress shows the current subscriber count against the order amount.
            itemView.setProgress(subCampaign.getCurSub(), subCampaign.getOrder(), 1);
            return;
        }
        // View campaigns never add anything to channelIds.
        if (viewCampaign != null) {
            String thumbnailUrl = "https://img.youtube.com/vi/" + viewCampaign.getVideoId() + "/0.jpg";
            itemView.setImage(thumbnailUrl, 2);
            itemView.setTitle(viewCampaign.getTitle());
            itemView.setProgress(viewCampaign.getCurView(), viewCampaign.getOrder(), 2);
            return;
        }
        // With all three arguments null, the row is left unchanged.
        if (likeCampaign != null) {
            if (likeCampaign.isIp()) {
                fragment.channelIds.add(likeCampaign.getVideoId());
            }
            String thumbnailUrl = "https://img.youtube.com/vi/" + likeCampaign.getVideoId() + "/0.jpg";
            itemView.setImage(thumbnailUrl, 3);
            itemView.setTitle(likeCampaign.getVideoTitle());
            itemView.setProgress(likeCampaign.getCurLike(), likeCampaign.getOrder(), 3);
        }
    }

    /**
     * An IllegalArgumentException thrown by dismiss is printed and ignored, so a failed close does
     * not crash the screen.
     */
    static void dismissProgress(SubCampaignFragment fragment) {
        try {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
    }
}
