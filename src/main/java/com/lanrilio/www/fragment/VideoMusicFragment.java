/*
 * Shows the music list in a RecyclerView whose VideoMusicAdapter is tied to the host
 * VideoMusicActivity and to this fragment. load fetches the list through HttpManager and derives
 * each entry's local state. Each entry's local file sits in getFilesDir under the last segment of
 * its URL; the entry needs a download while that file is missing. download fetches one entry's
 * file when the adapter asks, writes it whole and flips needDownload. mList is shared by reference
 * with the adapter and is changed in place, then redrawn through notifyDataSetChanged.
 */
package com.lanrilio.www.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.libhttp.beauty.HttpManager;
import com.libhttp.beauty.entities.BaseJsonBean;
import com.libhttp.beauty.listener.call.DefaultGetListener;
import com.libhttp.beauty.request.JsonRequestZip;
import com.libhttp.beauty.request.OnCallSnakeServiceListener;
import com.lanrilio.www.R;
import com.lanrilio.www.VideoMusicActivity;
import com.lanrilio.www.adapter.VideoMusicAdapter;
import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.bean.MusicInfo;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The music list from the API. An entry needs a download until its file is stored in the app's
 * files folder; a new entry's trim covers the whole piece.
 */
public class VideoMusicFragment extends Fragment {
    private static final String TAG = "VideoMusicFragment";

    private final List<MusicInfo> mList = new ArrayList<>();
    private VideoMusicAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_fragment_video_music, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The cast means the host must be VideoMusicActivity, or this throws ClassCastException.
        // The adapter keeps mList itself, so later clear and add calls show up after a notify.
        mAdapter = new VideoMusicAdapter((VideoMusicActivity) getActivity(), this, mList);
        recyclerView.setAdapter(mAdapter);
        // Runs each time the view is created; load clears mList first, so a repeat does not
        // duplicate rows.
        load();
        return view;
    }

    private void load() {
        HttpManager.getInstance().call(new JsonRequestZip<BaseJsonBean<List<MusicInfo>>>(getActivity(), new OnCallSnakeServiceListener<BaseJsonBean<List<MusicInfo>>>() {
            @Override
            public Call<BaseJsonBean<List<MusicInfo>>> callSnakeServiceListener(List<String> ids) {
                return NetApi.getApi().getMusicList();
            }
        }, new DefaultGetListener<List<MusicInfo>>() {
            @Override
            public void handleSuccessResult(String url, List<MusicInfo> data) {
                // The answer can arrive after the fragment is detached, when getActivity() would
                // be null.
                if (!isAdded()) return;
                mList.clear();
                for (MusicInfo item : data) {
                    // Two entries whose URLs end in the same segment share one file.
                    File file = new File(getActivity().getFilesDir(), Uri.parse(item.url).getLastPathSegment());
                    item.localPath = file.getPath();
                    item.needDownload = !file.exists();
                    // Milliseconds to whole seconds, truncated: 3000 or 3999 both give 3. The
                    // right trim starts at the piece's end; leftDuration keeps what the JSON gave,
                    // 0 when it is absent.
                    item.rightDuration = (int) (item.duration / 1000);
                    mList.add(item);
                }
                mAdapter.notifyDataSetChanged();
            }
        }));
    }

    /** Fetches the entry's file into its local path, then clears needDownload and redraws. */
    public void download(final MusicInfo item) {
        NetApi.getApi().download(item.url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                // A non-2xx answer leaves needDownload true, so the row keeps offering the
                // download.
                if (!response.isSuccess()) {
                    Log.e(TAG, "download of " + item.url + " answered " + response.code());
                    return;
                }
                // bytes() reads the whole body into memory before writing; try-with-resources
                // closes the file in every case.
                try (FileOutputStream out = new FileOutputStream(item.localPath)) {
                    out.write(response.body().bytes());
                } catch (IOException e) {
                    Log.e(TAG, "cannot store " + item.localPath, e);
                    // The partial file is removed because load treats any existing file as
                    // downloaded.
                    new File(item.localPath).delete();
                    return;
                }
                item.needDownload = false;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                // Nothing has changed yet, so the row still offers the download and it can be
                // tried again.
                Log.e(TAG, "download of " + item.url + " failed", t);
            }
        });
    }
}
