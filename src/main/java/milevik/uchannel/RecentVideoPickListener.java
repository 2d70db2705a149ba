/*
 * Reads the recent-video list once and builds a picker dialog of titles above a free-text video id
 * field, then opens the target create screen. The fragment's channelIds always go along as the
 * existing-ids extra. A tapped row supplies the whole RecentVideo, while the OK button supplies
 * only the typed id.
 */
package milevik.uchannel;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import milevik.uchannel.model.RecentVideo;
import milevik.uchannel.util.IntentExtras;

/**
 * Lists the user's recent videos (account/<uid>/recentVideo) with a field for a video id, then
 * opens the create screen with the picked video.
 */
final class RecentVideoPickListener implements ValueEventListener, DialogInterface.OnClickListener {
    private SubCampaignFragment fragment;
    private Class<?> target;
    /**
     * Filled in snapshot order, so a row's index in the dialog is its index here.
     */
    private ArrayList<RecentVideo> videos = new ArrayList<>();
    private EditText videoIdText;

    RecentVideoPickListener(SubCampaignFragment fragment, Class<?> target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            videos.add(child.getValue(RecentVideo.class));
        }
        String[] titles = new String[videos.size()];
        for (int i = 0; i < titles.length; i++) {
            // Falls back to the video id when a stored video has no title.
            titles[i] = videos.get(i).getTitle() != null ? videos.get(i).getTitle() : videos.get(i).getVideoId();
        }
        videoIdText = new EditText(fragment.getActivity());
        videoIdText.setHint(R.string.pick_video_hint);
        // Row taps and the OK button share this listener's onClick; Cancel only closes the dialog.
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.pick_video_title)
                .setItems(titles, this)
                .setView(videoIdText)
                .setNegativeButton(R.string.huy_bo, null)
                .setPositiveButton(android.R.string.ok, this)
                .show();
    }

    /**
     * A failed read opens no dialog.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.getActivity(), target);
        intent.putStringArrayListExtra(IntentExtras.EXISTING_IDS, fragment.channelIds);
        // A row tap gives which >= 0, so tapping the third row gives 2 and sends videos.get(2). OK
        // gives DialogInterface.BUTTON_POSITIVE, which is -1, so the typed id is used instead.
        if (which >= 0) {
            intent.putExtra(IntentExtras.RECENT_VIDEO, videos.get(which));
        } else {
            String videoId = videoIdText.getText().toString().trim();
            // An empty or whitespace-only id opens nothing.
            if (videoId.isEmpty()) {
                return;
            }
            intent.putExtra(IntentExtras.VIDEO_ID, videoId);
        }
        fragment.startActivity(intent);
    }
}
