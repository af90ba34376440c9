/*
 * Supplies the pages of an image pager from a list of upload responses. Each page is a fresh
 * ImageView that shows the local file when a local path is set; otherwise it loads the network key
 * through the image prefix with a default placeholder. destroyItem removes the page view, and
 * getItemPosition forces every page to be rebuilt on notifyDataSetChanged.
 */
package com.belvitra.website.moudle.real.publishAndEdit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.upload.UploadResponse;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.ImageDisplayer;
import com.belvitra.website.tools.ImageUtil;
import com.belvitra.website.tools.MyLog;

import java.util.ArrayList;

public class PublishImageDetailAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Stored as passed in, with no copy made here, so edits the caller makes to this list show up
     * once the pager is notified.
     */
    private ArrayList<UploadResponse> listData;

    public PublishImageDetailAdapter(Context mContext, ArrayList<UploadResponse> listData) {
        this.mContext = mContext;
        this.listData = listData;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and re-create every page on
        // notifyDataSetChanged, so added or removed images appear even at unchanged positions.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return (listData != null) ? listData.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a plain identity check
        // matches a view to its page.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public View instantiateItem(final View container, int position) {
        // Delegates to the ViewGroup-typed builder; the container is assumed to be a ViewGroup.
        return instantiateItemCopy((ViewGroup) container, position);
    }

    public View instantiateItemCopy(final ViewGroup container, int position) {
        ImageView photoView = new ImageView(container.getContext());
        UploadResponse ur = listData.get(position);
        String localPath = ur.localPath;
        String netPath = ur.getFileKey();
        MyLog.d("test","adapter加载第几张"+position+"本地路径为"+ur.localPath+"网络路径为"+ur.getFileKey());
        // The local file takes priority; the network load runs only when the local path is empty
        // and a key exists. If both are empty, the page stays blank but is still added.
        if (!CheckUtil.isEmpty(localPath)) {
            Bitmap bitmap = ImageUtil.getBitmapByPath(ur.localPath);
             photoView.setImageBitmap(bitmap);
        } else if (!CheckUtil.isEmpty(netPath)
                && CheckUtil.isEmpty(localPath)) {
            new ImageDisplayer().normalLoad(mContext, photoView, HttpAddressStatic.getImagePrefix(netPath), 0, R.drawable.default_pic1);
        }
        // The page must be attached to the container before it is returned, or the pager has
        // nothing to display for it.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        return photoView;
    }
}
