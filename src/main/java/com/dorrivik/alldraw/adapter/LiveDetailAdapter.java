/*
 * Supplies pages for a ViewPager, one per string in the list, and pools page views for reuse.
 * destroyItem detaches a page and adds it to the pool. instantiateItem takes the first pooled view
 * before inflating a new one, and each view carries its ViewHolder as its tag. Every page inflates
 * the same layout and records only its position; no string from the list is bound into it here.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dorrivik.alldraw.R;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailAdapter extends PagerAdapter {

    private List<String> mVideoBeans;
    private List<View> mViewPool = new ArrayList<>();
    private Context context;
    private String itype;

    public LiveDetailAdapter(List<String> videoBeans) {
        this.mVideoBeans = videoBeans;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough
        // to match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        context = container.getContext();
        View convertView = null;
        // reuse a recycled page view when one is available
        if (mViewPool.size() > 0) {
            convertView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_detail, container, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            // Views enter the pool only through destroyItem, from pages this method inflated, so
            // the tag is always the ViewHolder that its constructor set.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // mPosition is rewritten on reuse, so a recycled holder reports its new page.
        viewHolder.mPosition = position;
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View convertView = (View) object;
        container.removeView(convertView);
        mViewPool.add(convertView);
    }


    public static class ViewHolder {
        public int mPosition;

        ViewHolder(View view) {
            view.setTag(this);
        }
    }
}
