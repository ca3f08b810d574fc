/*
 * Supplies banner pages to a ViewPager, one page per BannerInfo in list, and picks each page's
 * view from the banner's type string. Type "0" shows the banner image built by setOriginImage, and
 * type "1" shows a native express ad view picked by position. Type "2" alternates ad and image
 * using a per-position count read through SpUtils. Type "3" rotates through mData with an index
 * persisted under "views_show_num". Type "4" bumps a persisted counter and alternates between the
 * ad and that same rotation. The index and counter are read and written through SpUtils on each
 * instantiateItem call, so the rotation continues from the last stored value.
 */
package com.lanrilio.www.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.libhttp.beauty.HttpManager;
import com.libhttp.beauty.entities.BaseBean;
import com.libhttp.beauty.entities.BaseJsonBean;
import com.libhttp.beauty.listener.call.DefaultGetListener;
import com.libhttp.beauty.request.JsonRequestZip;
import com.libhttp.beauty.request.OnCallSnakeServiceListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.bean.BannerInfo;
import com.lanrilio.www.helper.LinkerHelper;
import com.lanrilio.www.util.LogUtils;
import com.lanrilio.www.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;

public class AdvertisementAdapter extends PagerAdapter {

    /**
     * Banners in page order; the list's size is the page count and each entry's type decides what
     * its page shows.
     */
    List<BannerInfo> list;
    Handler handler;
    /**
     * Ad views indexed by page position; a position past the end falls back to the first ad, or to
     * a blank View when the list is empty.
     */
    ArrayList<NativeExpressADView> nativeExpressADViews;
    /**
     * Views shown in turn by type "3" and "4" pages; a null or empty list yields a blank page
     * instead.
     */
    private List<View> mData;
    Activity mActivity;
    public AdvertisementAdapter(Handler handler, ArrayList<NativeExpressADView>  nativeExpressADViews
            ,List<BannerInfo> list,List<View> data, Activity activity) {
        this.handler=handler;
        this.list = list;
        this.nativeExpressADViews = nativeExpressADViews;
        this.mData = data;
        this.mActivity = activity;
    }

    /**
     * Replaces the banners, ad views and rotation views together, then calls notifyDataSetChanged
     * so the pager picks up the new count; the handler and activity from the constructor are kept.
     */
    public void setData(ArrayList<NativeExpressADView>  nativeExpressADViews
            ,List<BannerInfo> list,List<View> data) {
        this.list = list;
        this.nativeExpressADViews = nativeExpressADViews;
        this.mData = data;
        this.notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * instantiateItem returns the page view itself as the key, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A View can have only one parent, and addView throws if it already has one, so each
        // branch below first detaches the view it moves from its previous parent, which must be a
        // ViewPager.
       int size = nativeExpressADViews.size();
       // position comes from the pager, which keeps it below getCount(), that is list.size().
       BannerInfo bannerInfo = list.get(position);

        LogUtils.loge("bannerInfo.getType()=>"+bannerInfo.getType()+"ExpressADViewsCount=>"+size);
        // Types are compared as strings; a type other than "0" to "4" falls through to the final
        // return null.
        if (bannerInfo.getType().contentEquals("0")) {

            // setOriginImage has already added the image to container, so the parent found below
            // is container itself; the view is removed and added again at index 0.
            View v =setOriginImage(mActivity,bannerInfo,container);
            ViewParent vp = v.getParent();
            if (vp != null){
                ViewPager parent = (ViewPager)vp;
                parent.removeView(v);
            }
            container.addView(v, 0);

            return v;

            //显示广点通
        }else if (bannerInfo.getType().contentEquals("1")) {


            View v;
            // Worked case: with 2 ad views, position 4 shows ad 0; with no ad views, a plain empty
            // View keeps the page non-null.
            if (position>=nativeExpressADViews.size()){
                if (nativeExpressADViews.size()>=1){
                    v= nativeExpressADViews.get(0);
                }else{
                    v  = new View(mActivity);
                }

            }else {
                v=nativeExpressADViews.get(position);
            }

            ViewParent vp = v.getParent();
            if (vp != null){
                ViewPager parent = (ViewPager)vp;
                parent.removeView(v);
            }
            container.addView(v, 0);
            return v;

        }else if (bannerInfo.getType().contentEquals("2")) {

            // Records this position's type under "<position>_banner_type", while the show count
            // for the same position is read from "<position>_banner_show_count", defaulting to 0.
            SpUtils.put(mActivity, position + "_banner_type", bannerInfo.getType());
            int show_count = SpUtils.getInt(mActivity, position + "_banner_show_count", 0);

            LogUtils.loge("show_count=>" + show_count + "nt=>" + show_count);
            // An empty count string skips every branch here, so the method ends at return null.
            if (bannerInfo.getCnt().isEmpty()){

            }else {

                // The page alternates while show_count is at most twice the count: with cnt "3",
                // show_count 4 gives the ad (even) and 5 gives the image, and anything above 6
                // gives the ad. A non-numeric cnt makes parseInt throw.
                if (show_count<=Integer.parseInt(bannerInfo.getCnt())*2){
                    if (show_count % 2 == 0){
                        View v;
                        if (position>=nativeExpressADViews.size()){
                            if (nativeExpressADViews.size()>=1){
                                v= nativeExpressADViews.get(0);
                            }else{
                                v= new View(mActivity);
                            }

                        }else{
                            v=nativeExpressADViews.get(position);
                        }

                        ViewParent vp = v.getParent();
                        if (vp != null){
                            ViewPager parent = (ViewPager)vp;
                            parent.removeView(v);
                        }
                        container.addView(v, 0);
                        return v;
                    } else {


                        // No detach or addView here, because setOriginImage already added the view
                        // to container.
                        View v =setOriginImage(mActivity,bannerInfo,container);
                        return v;
                    }

                }else{



                    View v;
                    if (position>=nativeExpressADViews.size()){
                        if (nativeExpressADViews.size()>=1){
                            v= nativeExpressADViews.get(0);
                        }else{
                            v= new View(mActivity);
                        }

                    }else{
                        v=nativeExpressADViews.get(position);
                    }

                    ViewParent vp = v.getParent();
                    if (vp != null){
                        ViewPager parent = (ViewPager)vp;
                        parent.removeView(v);
                    }
                    container.addView(v, 0);
                    return v;
                }

            }

        }else if (bannerInfo.getType().contentEquals("3")) {
            // One index shared by every type "3" and type "4" page, so consecutive pages show
            // consecutive views rather than the view matching their position.
            int views_show_num = SpUtils.getInt(mActivity, "views_show_num", 0);

            Log.e("55555","views_show_num=>"+views_show_num);

            // A null or empty view list leaves the page blank.
            if (mData == null || mData.size()==0){
                View v = new View(mActivity);
                ViewParent vp = v.getParent();
                if (vp != null){
                    ViewPager parent = (ViewPager)vp;
                    parent.removeView(v);
                }
                container.addView(v, 0);

                return v;

            }
            // Worked case: with 3 views, stored index 1 shows view 1 and stores 2; stored index 2
            // shows view 2 and stores 0, wrapping the rotation.
            if (views_show_num<mData.size()){
                Log.e("55555","views.size()=>"+mData.size());
                View v = mData.get(views_show_num);

                ViewParent vp =  v.getParent();

                if (vp != null){
                    ViewPager parent = (ViewPager)vp;
                    parent.removeView(v);
                }
                container.addView(v, 0);
                int num = views_show_num + 1;
                if (num < mData.size()) {
                    SpUtils.put(mActivity, "views_show_num", num);
                } else {
                    SpUtils.put(mActivity, "views_show_num", 0);
                }
                return v;

            }else if (views_show_num>=mData.size()){

                // An index at or beyond the size, for example left over from a longer list,
                // restarts at view 0 and stores 1 next, or 0 when only one view exists.
                View v = mData.get(0);
                ViewParent vp = v.getParent();
                if (vp != null){
                    ViewPager parent = (ViewPager)vp;
                    parent.removeView(v);
                }
                container.addView(v, 0);

                if (1 < mData.size()) {
                    SpUtils.put(mActivity, "views_show_num", 1);
                } else {
                    SpUtils.put(mActivity, "views_show_num", 0);
                }
                return v;

            }

        }else if (bannerInfo.getType().contentEquals("4")) {
            // A single counter shared by all type "4" pages is incremented before the test, so
            // each instantiation flips the branch: stored 3 becomes 4 and shows the ad, and the
            // next call makes 5 and takes the rotation branch.
            int show_count = SpUtils.getInt(mActivity, "app_home_banner_show_num", 0);
            show_count = show_count + 1;
            SpUtils.put(mActivity, "app_home_banner_show_num", show_count);


            if (show_count%2==0){


                View v;
                if (position>=nativeExpressADViews.size()){
                    if (nativeExpressADViews.size()>=1){
                        v= nativeExpressADViews.get(0);
                    }else{
                        v  = new View(mActivity);
                    }

                }else {
                    v=nativeExpressADViews.get(position);
                }

                ViewParent vp = v.getParent();
                if (vp != null){
                    ViewPager parent = (ViewPager)vp;
                    parent.removeView(v);
                }
                container.addView(v, 0);
                return v;


            }else{
                // Same rotation as type "3", sharing its "views_show_num" index.
                int views_show_num = SpUtils.getInt(mActivity, "views_show_num", 0);
                if (mData == null || mData.size()==0){
                    View v = new View(mActivity);
                    ViewParent vp = v.getParent();
                    if (vp != null){
                        ViewPager parent = (ViewPager)vp;
                        parent.removeView(v);
                    }
                    container.addView(v, 0);

                    return v;

                }
                if (views_show_num<mData.size()){
                    View v = mData.get(views_show_num);

                    ViewParent vp =  v.getParent();

                    if (vp != null){
                        ViewPager parent = (ViewPager)vp;
                        parent.removeView(v);
                    }
                    container.addView(v, 0);
                    int num = views_show_num + 1;
                    if (num < mData.size()) {
                        SpUtils.put(mActivity, "views_show_num", num);
                    } else {
                        SpUtils.put(mActivity, "views_show_num", 0);
                    }
                    return v;

                }else if (views_show_num>=mData.size()){

                    View v = mData.get(0);
                    ViewParent vp = v.getParent();
                    if (vp != null){
                        ViewPager parent = (ViewPager)vp;
                        parent.removeView(v);
                    }
                    container.addView(v, 0);

                    if (1 < mData.size()) {
                        SpUtils.put(mActivity, "views_show_num", 1);
                    } else {
                        SpUtils.put(mActivity, "views_show_num", 0);
                    }
                    return v;

                }
            }

        }


        // Reached for an unknown type or for a type "2" banner with an empty count.
        return null;

    }


    /**
     * Builds a stretched ImageView that loads the banner thumb through ImageLoader, adds it to
     * container at index 0 and returns it; a caller must detach it before adding it anywhere
     * again.
     */
    private View setOriginImage( final Activity activity ,final BannerInfo bannerInfo, ViewGroup container){


        ImageView imageView = new ImageView(activity);
        ImageLoader.getInstance().displayImage(bannerInfo.getThumb(),imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click first reports the banner id through getItemClick, dispatched by
                // HttpManager; the success handler only defers to the default listener.
                JsonRequestZip jsonRequestZip = new JsonRequestZip<BaseJsonBean<BaseBean>>(activity, new OnCallSnakeServiceListener<BaseJsonBean<BaseBean>>() {
                    @Override
                    public Call<BaseJsonBean<BaseBean>> callSnakeServiceListener(List<String> ids) {
                        return NetApi.getApi().getItemClick(bannerInfo.getId());
                    }
                }, new DefaultGetListener<BaseBean>() {
                    @Override
                    public void handleSuccessResult(String url, BaseBean baseBean) {
                        super.handleSuccessResult(url, baseBean);
                    }
                });
                HttpManager.getInstance().call(jsonRequestZip);



                // Exceptions from LinkerHelper are printed rather than rethrown, so a failing link
                // does not escape the click handler.
                try {
                    LinkerHelper.handle(activity, bannerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("AD_ID", bannerInfo.getId());
            }
        });
        container.addView(imageView,0);

        return imageView;



    }
    /**
     * Removes the page view that instantiateItem returned; this works because that returned object
     * is the view itself.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }




}
