/*
 * Binds CompleteInfo items to rows inflated from c_activity_complete_list, filling an image, a
 * title and a source label, and attaching a click listener to each row.
 */
package com.lanrilio.www.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.librecycler.beauty.adapter.BaseRecyclerAdapter;
import com.librecycler.beauty.adapter.ViewHolder;
import com.lanrilio.www.R;
import com.lanrilio.www.bean.CompleteInfo;

import java.util.HashMap;
import java.util.List;

public class CompleteAdapter extends BaseRecyclerAdapter<CompleteInfo> {

    private Activity mActivity;

    public CompleteAdapter(Activity context, List<CompleteInfo> data) {
        super(data);
        mActivity = context;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final CompleteInfo item, int position) {
        // Any exception while parsing the URL or setting the image is printed and binding
        // continues, so the title and source are still filled in.
        try {
            ((SimpleDraweeView) holder.getView(R.id.iv)).setImageURI(Uri.parse(item.getImg_url()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) holder.getView(com.syxjapp.www.R.id.tvTitle)).setText(item.getTitle());
        ((TextView) holder.getView(R.id.tvFrom)).setText(item.getFrom());




        // The listener is set on the whole row on every bind, replacing the one left from the
        // row's previous item.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> m=new HashMap<>();
                m.put("id",item.getId());
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", item.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



    }

    @Override
    protected int onCreateLayout(int viewType) {
        // Every view type uses this same row layout.
        return R.layout.c_activity_complete_list;
    }




}
