/*
 * Feeds a ViewPager with full-screen previews of LocalMedia items, showing a looping video player
 * for video MIME types and an ImageView for everything else. instantiateItem takes a view from
 * mViewPool when one is free, destroyItem returns removed views to that pool, and the ViewHolder
 * stored as the view's tag lets a pooled view be rebound. A long press on either view opens a
 * confirm dialog; its confirm step saves the file through DownloadFileUtils, showing mDialog only
 * while an http URL downloads and dismissing it in the result callback.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureMediaScannerConnection;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.dialog.PictureCommonDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.utils.DownloadFileUtils;
import com.luck.picture.lib.utils.ToastUtils;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.LoadingDialog;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.dorrivik.alldraw.view.JZVideoPlayerStandardLoopVideo;

import java.util.ArrayList;
import java.util.List;

public class PickAdapter extends PagerAdapter {
    /**
     * Pages are read straight from this list, so getCount and instantiateItem see any later change
     * to it; a null list counts as zero pages.
     */
    private List<LocalMedia> videoList;
    private Context context;
    /**
     * Holds views detached by destroyItem; instantiateItem reuses them first-in-first-out before
     * inflating new ones.
     */
    private List<View> mViewPool = new ArrayList<>();
    /**
     * Created lazily on the first long-press download with whatever context is current then, and
     * reused afterwards.
     */
    private LoadingDialog mDialog;

    public PickAdapter(Context context, List<LocalMedia> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public int getCount() {
        return videoList == null ? 0 : videoList.size();
    }

    //    初始化每个页卡选项
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The context field is replaced by the container's context, and the dialogs and toasts
        // built later use this value.
        context = container.getContext();
        View view = null;
        if (mViewPool.size() > 0) {
            view = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_pick, container, false);
            // A new holder tags the view with itself in its constructor, which is what lets the
            // else branch recover it from a pooled view.
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LocalMedia item = videoList.get(position);
        if (PictureMimeType.isHasVideo(item.getMimeType())) {
            // Both branches set the visibility of both views, since a pooled view may arrive set
            // up for the other media type.
            holder.ivUimg.setVisibility(View.GONE);
            holder.videoplayer.setVisibility(View.VISIBLE);
            holder.videoplayer.setTag(item.getPath());
            holder.videoplayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // For an http video URL the poster is loaded with a snapshot query appended, which asks
            // the server for a single JPEG frame instead of the video itself.
            Glide.with(holder.videoplayer.getContext())
                    .load(PictureMimeType.isHasHttp(item.getPath())
                            ? item.getPath() + "?x-oss-process=video/snapshot,t_0,f_jpg,w_0,h_0,m_fast,ar_auto"
                            : item.getPath())
                    .into(holder.videoplayer.posterImageView);
        } else {
            holder.ivUimg.setVisibility(View.VISIBLE);
            holder.videoplayer.setVisibility(View.GONE);
            GlideUtil.loadImg(context, item.getPath(), holder.ivUimg);
        }
        holder.mPosition = position;
        container.addView(view);

        // Listeners are set again on every bind so a reused view captures the current item rather
        // than the one it showed before.
        holder.ivUimg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onExternalLongPressDownload(item);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        holder.videoplayer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onExternalLongPressDownload(item);
                return false;
            }
        });

        return view;
    }

    /**
     * Holds the two alternative content views of one page and the position it was last bound to;
     * mPosition is rewritten on each bind.
     */
    public class ViewHolder {

        public JZVideoPlayerStandardLoopVideo videoplayer;
        public ImageView ivUimg;
        public int mPosition;

        public ViewHolder(View convertView) {
            videoplayer = convertView.findViewById(R.id.videoplayer);
            ivUimg = convertView.findViewById(R.id.image);
            convertView.setTag(this);
        }

    }

    //    销毁预加载以外的view对象, 会把需要销毁的对象的索引传进来:
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The page object and the view are the same instance, as returned by instantiateItem,
        // which is also what isViewFromObject compares.
        View view = (View) object;
        container.removeView(view);

        // The view joins the pool only after removal, so it has no parent when the next
        // instantiateItem adds it to a container.
        mViewPool.add(view);

    }

    //    判断当前视图
    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    /**
     * 外部预览长按下载
     */
    private void onExternalLongPressDownload(LocalMedia item) {
        if (mDialog == null) {
            mDialog = new LoadingDialog(context);
        }
        // Title and message come from string resource ids; the message is picked by checking audio
        // first, then video, each by MIME type or by the URL, and otherwise falls back to a third
        // message.
        String title = context.getString(2131821301);
        String content;
        if (PictureMimeType.isHasAudio(item.getMimeType())
                || PictureMimeType.isUrlHasAudio(item.getAvailablePath())) {
            content = context.getString(2131821302);
        } else if (PictureMimeType.isHasVideo(item.getMimeType())
                || PictureMimeType.isUrlHasVideo(item.getAvailablePath())) {
            content = context.getString(2131821304);
        } else {
            content = context.getString(2131821303);
        }

        PictureCommonDialog.showDialog(context, title, content)
                .setOnDialogEventListener(new PictureCommonDialog.OnDialogEventListener() {
                    @Override
                    public void onConfirm() {
                        String url = item.getPath();
                        // The loading dialog is shown only for http paths; for local paths it is
                        // skipped, while dismissDialog still runs in the callback for either kind.
                        if (PictureMimeType.isHasHttp(url)) {
                            showDialog();
                        }
                        DownloadFileUtils.saveLocalFile(context, url, item.getMimeType(),
                                new OnCallbackListener<String>() {
                                    @Override
                                    public void onCall(String result) {
                                        dismissDialog();
                                        // An empty result means the save failed, and the error
                                        // toast is chosen by MIME type, audio before video before
                                        // image. A non-empty result is the saved path, which is
                                        // handed to a media scanner connection and shown in the
                                        // success toast.
                                        if (TextUtils.isEmpty(result)) {
                                            String mineType = PictureMimeType.isHasAudio(item.getMimeType()) ? context.getString(com.luck.picture.lib.R.string.ps_save_audio_error) :
                                                    PictureMimeType.isHasVideo(item.getMimeType()) ? context.getString(com.luck.picture.lib.R.string.ps_save_video_error) : context.getString(com.luck.picture.lib.R.string.ps_save_image_error);
                                            ToastUtils.showToast(context, mineType);
                                        } else {
                                            new PictureMediaScannerConnection(context, result);
                                            ToastUtils.showToast(context, context.getString(com.luck.picture.lib.R.string.ps_save_success) + "\n" + result);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * The isShowing check avoids calling show twice; any exception from showing is caught and
     * ignored.
     */
    public void showDialog() {
        try {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Dismisses whether or not the dialog is showing and swallows any exception, so the save
     * callback still goes on to its toast.
     */
    public void dismissDialog() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
