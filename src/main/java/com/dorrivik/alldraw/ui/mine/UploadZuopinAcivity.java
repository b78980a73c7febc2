/*
 * Screen for creating or editing a personal exhibition from a title, a description and a grid of
 * uploaded images. init sets up the grid and, when an existing entry arrives in the intent, loads
 * its details into the form. Picking images opens the selector with request code 2, and
 * onActivityResult uploads each picked file and appends the returned URL to the adapter.
 * Submitting checks the fields, joins the image URLs and posts them, then broadcasts a refresh
 * event and closes.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.adapter.GridImgAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityUploadZuopinBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UploadZuopinAcivity extends BaseActivity<ActivityUploadZuopinBinding> {

    GridImgAdapter adapter;
    ArrayList<String> imageList=new ArrayList<>();//已有图片集合
    /**
     * Null means create mode; when set, its id drives the detail request and is sent back on
     * submit.
     */
    private ResultBean listBean;//编辑的默认值

    @Override
    protected ActivityUploadZuopinBinding getBinding() {
        return ActivityUploadZuopinBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        listBean = (ResultBean) getIntent().getSerializableExtra("ListBean");

            adapter = new GridImgAdapter();
            adapter.setMaxSize(Integer.MAX_VALUE);
            binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 3));

        binding.recycler.setAdapter(adapter);
        // Guards against stacking a second spacing decoration if init runs again on the same
        // RecyclerView.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3,
                    ActivityUtil.dpToPx(6), false));
        }
        adapter.loadData(imageList);
        // The title bar and button text are the only differences between create and edit mode
        // before the details load.
        if (listBean == null) {
            baseBinding.title.setText("创建个人展");
        }else {
            baseBinding.title.setText("编辑个人展");
            binding.btnSubmit.setText("保存");
            wangluozhanDetails();
        }
    }

    @Override
    public void initListener() {

        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object s, int index) {
                // A position equal to the data size is the slot just past the last image, so only
                // that slot opens the picker.
                if (index == adapter.getData().size()) {
                    // The last argument 2 is the request code that onActivityResult matches to
                    // handle the picked images.
                    GlideUtil.PictureSelector(mContext, Integer.MAX_VALUE - adapter.getData().size(), 2);
                }
            }
        });

        binding.btnSubmit.setOnClickListener(v -> {
            createGerenzhan();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (selectList.size() > 0) {
                for (LocalMedia media : selectList) {
                    // Each picked file is uploaded on its own, so a URL is added to the grid only
                    // after its own upload responds.
                    ActivityUtil.upOss(media.getCompressPath(), new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String imgUrl) {
                            super.onResponse(imgUrl);
                            adapter.getData().add(imgUrl);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        }
    }

    private void createGerenzhan() {

        if (TextUtils.isEmpty(binding.title.getText())) {
            ToastUtil.toastForShort("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(binding.info.getText())) {
            ToastUtil.toastForShort("描述不能为空");
            return;
        }
        // With a count of one or less, the form counts as having no images and submission stops.
        if (adapter.getItemCount() <= 1) {
            ToastUtil.toastForShort("图片不能为空");
            return;
        }
        // Joins URLs with a bar separator and no leading bar, so "a" and "b" become "a|b".
        StringBuilder imgs=new StringBuilder();
        for (String s:adapter.getData()) {
            if (imgs.length()>0) {
                imgs.append("|");
            }
            imgs.append(s);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("title", binding.title.getText().toString());
        map.put("content", binding.info.getText().toString());
        map.put("imgs", imgs.toString());
        // The id is sent only in edit mode, which is what tells this request apart from a fresh
        // create.
        if (listBean!=null) {
            map.put("id", listBean.id);
        }
        ObservableUtil.addObservable(RetrofitClient.getApiService().createGerenzhan(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> listBean) {
                        super.onResponse(listBean);
                        ToastUtil.toastForShort("创建成功");
                        // The value 6 is what subscribers receive so they can tell which screen to
                        // refresh.
                        EventBus.getDefault().post(new RefreshEvent(6));
                        finish();
                    }
                });
    }

    private void wangluozhanDetails() {

        Map<String, Object> map = new HashMap<>();
        map.put("id", listBean.id);

        ObservableUtil.addObservable(RetrofitClient.getApiService().wangluozhanDetails(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> listBean) {
                        // Inside this callback, listBean is the response parameter, which hides
                        // the field of the same name.
                        super.onResponse(listBean);

                        if (listBean.imgs!=null) {
                            // Server images are appended to imageList, then the adapter reloads so
                            // the grid shows them.
                            imageList.addAll(listBean.imgs);
                        }
                        binding.title.setText(listBean.title);
                        // The description box is filled from the subtitle field of the response,
                        // while submit sends it back as content.
                        binding.info.setText(listBean.subtitle);
                        adapter.loadData(imageList);

                    }
                });
    }
}
