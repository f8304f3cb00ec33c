/*
 * Holds the row views for MgAdapter. The private constructor inflates a row and stores itself on
 * that row under the R.id.mg_view_holder tag. get either returns the holder stored on a recycled
 * row or builds a new one. findTheView caches child lookups in a SparseArray keyed by view id.
 * Rows handed back as convertView must have been created here, because get casts that keyed tag
 * back.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.util.NetUtils;

import org.xutils.x;

/**
 * MgAdapter 的行视图缓存: 行布局只加载一次, 子视图按 id 查过一次后就记住。
 */
public class MgViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;
    private final View mConvertView;

    private MgViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        // attachToRoot is false because the list adds the row itself. Passing parent still lets
        // the root's layout params from the XML apply.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Using a keyed tag leaves the row view's plain tag free for other uses.
        mConvertView.setTag(R.id.mg_view_holder, this);
    }

    /**
     * 复用 convertView 上的 holder, 没有时加载 layoutId 新建。
     */
    static MgViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new MgViewHolder(context, parent, layoutId);
        }
        // If a recycled row's keyed tag was never set by this class, this returns null.
        return (MgViewHolder) convertView.getTag(R.id.mg_view_holder);
    }

    View getConvertView() {
        return mConvertView;
    }

    /**
     * id 对应的子视图, 类型由接收的变量决定。
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findTheView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id is stored as null, so SparseArray.get returns null again next time and
            // the lookup repeats.
            mViews.put(viewId, view);
        }
        // The cast is unchecked. A receiving variable of the wrong type fails with
        // ClassCastException at the caller's assignment, not here.
        return (V) view;
    }

    /**
     * 把网络图片加载到 id 对应的 ImageView。用 xUtils 加载: 它不占用视图的 tag, 行里的图片
     * 还可以 setTag 记下行号 (如 PurCartAdapter)。
     */
    public void loadHttpImage(int viewId, String url) {
        // The url passes through NetUtils.resolve first, and every row uses the application's
        // shared image options.
        x.image().bind(this.<ImageView>findTheView(viewId), NetUtils.resolve(url), AFApplication.getImageOptions());
    }
}
