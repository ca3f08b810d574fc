/*
 * Binds MusicInfo items to rows of a music list and, through row clicks, keeps at most one item
 * selected. A selected row gets white text, a visible add button and info panel, and a MusicBar
 * whose trim values are written back into the item; other rows are grey with those parts hidden.
 * Play, trim and row actions change the item's fields, and play and row clicks then call
 * notifyDataSetChanged to redraw. Each action then notifies the activity. A row that still needs
 * downloading goes to the fragment instead of being selected.
 */
package com.lanrilio.www.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.librecycler.beauty.adapter.BaseRecyclerAdapter;
import com.librecycler.beauty.adapter.ViewHolder;
import com.lanrilio.www.R;
import com.lanrilio.www.VideoMusicActivity;
import com.lanrilio.www.bean.MusicInfo;
import com.lanrilio.www.fragment.VideoMusicFragment;
import com.lanrilio.www.widget.MusicBar;

import java.util.List;

public class VideoMusicAdapter extends BaseRecyclerAdapter<MusicInfo> {

    private static final int COLOR_UNSEL = Color.parseColor("#999999");
    private static final int COLOR_SEL = Color.WHITE;

    private VideoMusicActivity mActivity;
    private Fragment mFragment;

    /**
     * The item selected by the last row click, or null; selecting another item clears this one's
     * flag first.
     */
    private MusicInfo mSelectedMusicInfo;

    public VideoMusicAdapter(VideoMusicActivity activity, Fragment fragment, List<MusicInfo> data) {
        super(data);
        mActivity = activity;
        mFragment = fragment;
    }


    /**
     * Scratch references reassigned on every bind; they point at the row bound last and hold no
     * per-item state.
     */
    private TextView tv;
    private View actionView;
    private ImageView iv;

    @Override
    protected void onBindViewHolder(ViewHolder holder, final MusicInfo item, int position) {

        tv = ((TextView) holder.getView(R.id.tvDuration));
        tv.setText(item.getDuration());
        if (item.selected) {
            tv.setTextColor(COLOR_SEL);
        } else {
            tv.setTextColor(COLOR_UNSEL);
        }

        tv = ((TextView) holder.getView(com.syxjapp.www.R.id.tvTitle));
        tv.setText(item.title + "  " + item.artist);
        if (item.selected) {
            tv.setTextColor(COLOR_SEL);
        } else {
            tv.setTextColor(COLOR_UNSEL);
        }

        // The download marker shows only for items that still need a download.
        actionView = holder.getView(R.id.download);
        if (item.needDownload) {
            actionView.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.GONE);
        }

        actionView = holder.getView(R.id.ivAdd);
        if (item.selected) {
            actionView.setVisibility(View.VISIBLE);
            // The add button gets a listener only while the row is selected; otherwise it is
            // hidden.
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.setMusic();
                }
            });
        } else {
            actionView.setVisibility(View.GONE);
        }

        if (item.selected) {
            holder.getView(R.id.llInfo).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.llInfo).setVisibility(View.GONE);
        }

        MusicBar musicBar = (MusicBar) holder.getView(R.id.musicBar);
        // duration is divided by 1000 and truncated, so 185400 becomes 185, while the stored left
        // and right trims are passed as they are.
        musicBar.setDuration((int) (item.duration / 1000), item.leftDuration, item.rightDuration);
        musicBar.setOnValueListener(new MusicBar.OnValueListener() {
            @Override
            public void onValueChanged(int left, int right) {
                // Writing the trims back to the item lets the bar restore them when the row is
                // rebound.
                item.leftDuration = left;
                item.rightDuration = right;
                mActivity.resetMusicOffset();
            }
        });

        iv = (ImageView) holder.getView(R.id.ivStart);
        if (item.playing) {
            iv.setImageResource(R.drawable.c_icon_58);
        } else {
            iv.setImageResource(R.drawable.c_icon_57);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the redraw so the icon matches, and the activity receives
                // the updated item.
                item.playing = !item.playing;
                notifyDataSetChanged();
                mActivity.setPlayOrPause(item);
            }
        });


        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items needing a download are never selected here; they are sent to download only
                // when the fragment is a VideoMusicFragment, and otherwise the click does nothing.
                if (item.needDownload) {
                    if (mFragment instanceof VideoMusicFragment) {
                        ((VideoMusicFragment) mFragment).download(item);
                    }
                    return;
                }
                // Worked case: with A selected, clicking B makes B selected and not playing,
                // clears A's flag and tracks B; clicking B again clears both its flag and the
                // reference.
                item.selected = !item.selected;
                if (item.selected) {
                    item.playing = false;
                    if (mSelectedMusicInfo != null) {
                        mSelectedMusicInfo.selected = false;
                    }
                    mSelectedMusicInfo = item;
                } else {
                    mSelectedMusicInfo = null;
                }
                notifyDataSetChanged();
                mActivity.select(item);
            }
        });
    }

    @Override
    protected int onCreateLayout(int viewType) {
        return R.layout.c_fragment_video_music_list;
    }
}
