/*
 * Pages through a list of ad banners. Each page inflates an image view and loads the banner URL
 * through Glide. A tap opens either an app detail page or a link, both built from the AdsObject's
 * package-name field. Each page is the inflated view itself: it is added to the container in
 * instantiateItem and removed in destroyItem, which is why isViewFromObject can compare by
 * identity.
 */
package com.teldanix.demofontt.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.AdsObject;
import com.teldanix.demofontt.util.AppUtils;

import java.util.List;

public class ImageSlideAdapter extends PagerAdapter {
    private List<AdsObject> listAds;
    private Activity activity;
    private boolean checkLocal;

    public ImageSlideAdapter(Activity activity, List<AdsObject> listAds, boolean islocal) {
        this.activity = activity;
        this.listAds = listAds;
        this.checkLocal = islocal;
    }

    @Override
    public int getCount() {
        return listAds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return (view == object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.adapter_image, container, false);
        ImageView imageView = view.findViewById(R.id.image_display);
        final AdsObject itemData = listAds.get(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isapp chooses between the two AppUtils actions; both are given the same
                // getPackagename value.
                if (itemData.isapp()) {
                    AppUtils.showDetailApp(activity, itemData.getPackagename());
                } else {
                    AppUtils.openLink(activity, itemData.getPackagename());
                }
            }
        });
        // override(1000) requests a 1000x1000 target size. Full disk caching lets a page that is
        // destroyed and recreated load its image from disk.
        Glide.with(activity)
                .load(itemData.getUrlImage())
                .apply(new RequestOptions()
                        .override(1000)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
        // The page must be added to the container here, because PagerAdapter does not add it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
