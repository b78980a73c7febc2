/*
 * Publishes a video with a chosen set of linked items. On start it loads every item from
 * jishouDaishouPage into list and shows it in a SelectGoodsAdapter with checkboxes. A search box
 * filters that list, and a counter in selectNum follows the check changes. The upload button opens
 * a video picker; each picked file is uploaded to OSS, giving the video URL and a derived cover
 * URL. Submit needs an intro and an uploaded video, joins the checked item ids into "jsid", posts
 * publishVideo, then sends RefreshEvent(22), sets result 111 and closes.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.adapter.SelectGoodsAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.GoodsLiveBean;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityUploadVideoBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UploadVideoAcivity extends BaseActivity<ActivityUploadVideoBinding> {

    SelectGoodsAdapter adapter;
    /**
     * Full item set, filled once from the server; refresh filters it and never reloads it.
     */
    ArrayList<ListBean> list = new ArrayList<>();
    /**
     * Filtered subset, rebuilt on each keyword search; it holds the same ListBean objects as list,
     * so check state lives on the beans.
     */
    ArrayList<ListBean> searchList = new ArrayList<>();
    /**
     * Rebuilt from the checked items on each submit and cleared on each refresh.
     */
    ArrayList<GoodsLiveBean> goodsLiveBeans = new ArrayList<>();

    /**
     * video is the OSS URL of the uploaded file and stays null until an upload succeeds, which
     * blocks submit; videoImg is derived from it; keyword is the last searched text.
     */
    private String video, videoImg, keyword;

    @Override
    protected ActivityUploadVideoBinding getBinding() {
        return ActivityUploadVideoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("上传视频");
        adapter = new SelectGoodsAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The load below appends to list, so clearing first keeps items from repeating.
        list.clear();
        jishouDaishouPage();
    }

    @Override
    public void initListener() {
        // The count is kept in the label itself: the text after the 4-character prefix is parsed
        // and moved by one, so "选择商品2" becomes "选择商品3" on a new check.
        adapter.setCheckedChangedListener(isCheck -> {
            if (isCheck) {
                binding.selectNum.setText("选择商品" + (Integer.parseInt(binding.selectNum.getText().toString().substring(4)) + 1));
            } else {
                binding.selectNum.setText("选择商品" + (Integer.parseInt(binding.selectNum.getText().toString().substring(4)) - 1));
            }
        });
        // A tap that ends on the left compound drawable acts as a search button: with left padding
        // 20 and an icon 48 wide, releases at x below 68 search; returning false lets normal
        // cursor and focus handling go on.
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = binding.search.getCompoundDrawables()[0];
                    if (drawable != null) {
                        if (event.getX() < binding.search.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                            KeyboardUtil.hideKeyboard(mContext);
                            keyword = binding.search.getText().toString();
                            refresh();
                        }
                    }
                }
                return false;
            }
        });

        // The keyboard's search action takes the same path as tapping the icon.
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(mContext);
                    keyword = binding.search.getText().toString();
                    refresh();
                }
                return false;
            }
        });

        binding.btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is matched in onActivityResult to handle the picked video.
                GlideUtil.PictureSelectorVideo(mContext, 2);
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(binding.info.getText())) {
                    ToastUtil.toastForShort("请上传简介");
                    return;
                }

                if (TextUtils.isEmpty(video)) {
                    ToastUtil.toastForShort("请上传视频");
                    return;
                }

                // Cleared so repeated submits do not pile up entries from earlier taps.
                goodsLiveBeans.clear();

                StringBuilder sb = new StringBuilder();
                for (ListBean listBean : adapter.getData()) {
                    if (listBean.isCheck) {
                        GoodsLiveBean goodsLiveBean = new GoodsLiveBean();
                        goodsLiveBean.typeId = listBean.id;
                        // Checked items with a kaikeTime get type "1"; items without one get "2".
                        if (TextUtils.isEmpty(listBean.kaikeTime)) {
                            goodsLiveBean.type = "2";
                        } else {
                            goodsLiveBean.type = "1";
                        }
                        goodsLiveBeans.add(goodsLiveBean);
                        // A comma goes in only before the second and later ids, so checked ids 5
                        // and 9 give "5,9".
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.append(",");
                        }
                        sb.append(listBean.id);
                    }
                }

                Map<String, Object> map = new HashMap<>();
                // The title field is always the literal "title"; the user's text goes in content.
                map.put("title", "title");
                map.put("content", binding.info.getText().toString());
                map.put("video", video);
                map.put("jsid", sb.toString());
                map.put("videoImg", videoImg);
                ObservableUtil.addObservable(RetrofitClient.getApiService().publishVideo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("上传成功");
                        EventBus.getDefault().post(new RefreshEvent(22));
                        setResult(111);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {

            // Each selected file is uploaded separately, and every success overwrites video and
            // videoImg, so with several files the last upload to finish wins.
            List<LocalMedia> localMediaList = PictureSelector.obtainSelectorList(data);
            if (localMediaList.size() > 0) {
                for (LocalMedia localMedia : localMediaList) {
                    ActivityUtil.upOss(localMedia.getRealPath(), new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String voiceUrl0) {
                            super.onResponse(voiceUrl0);
                            video = voiceUrl0;
                            // OSS video snapshot parameters ask for the frame at time 0 as a JPEG;
                            // it serves as the cover and is shown on the upload button.
                            videoImg = video + "?x-oss-process=video/snapshot,t_0,f_jpg,w_0,h_0,m_fast,ar_auto";
                            GlideUtil.loadImg(mContext, videoImg, binding.btnUpload);
                        }
                    });
                }
            }
        }
    }

    private void jishouDaishouPage() {
        Map<String, Object> map = new HashMap<>();
        // Page 1 with a page size of Integer.MAX_VALUE fetches all items in a single request.
        map.put("pageNo", "1");
        map.put("pageSize", Integer.MAX_VALUE);
        ObservableUtil.addObservable(RetrofitClient.getApiService().jishouDaishouPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // The result is appended to list and the adapter is reloaded with the whole list.
                list.addAll(bean.dataList);
                adapter.loadData(list);
            }
        });
    }

    private void teacherTechengPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", "");
        map.put("type", "");
        map.put("pageNo", "1");
        map.put("pageSize", Integer.MAX_VALUE);
        ObservableUtil.addObservable(RetrofitClient.getApiService().teacherTechengPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                list.addAll(bean.dataList);
                adapter.loadData(list);
            }
        });
    }

    /**
     * An empty keyword shows the full list again with its checks kept. Otherwise every item's
     * check is cleared, the items whose title or name contains the keyword as a case-sensitive
     * substring are kept, and the counter is reset to 0 to match.
     */
    private void refresh() {
        searchList.clear();
        goodsLiveBeans.clear();
        if (TextUtils.isEmpty(keyword)) {
            adapter.loadData(list);
        } else {
            for (ListBean listBean : list) {
                listBean.isCheck = false;
                if (listBean.title.contains(keyword) || listBean.name.contains(keyword)) {
                    searchList.add(listBean);
                }
            }
            binding.selectNum.setText("选择商品0");
            adapter.loadData(searchList);
        }
    }
}
