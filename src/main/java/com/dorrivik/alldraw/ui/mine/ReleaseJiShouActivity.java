/*
 * Lets the user publish a new artwork or edit an existing one. The "id" intent extra decides the
 * mode: when present, the saved record is loaded into the form. In init, two lookup lists are
 * fetched over the network, one bottom picker is shared by three selector fields, and the image
 * grid is wired up. Media picked with request code 2 is uploaded, and the returned URLs are stored
 * in the grid data or the video fields. Submit checks the form in a fixed order, then sends every
 * field in one request, posts a refresh event with code 18 and closes.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.GridImgAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityReleaseJishouBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.DeliveryDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.MyItemTouchHelper;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReleaseJiShouActivity extends BaseActivity<ActivityReleaseJishouBinding> {

    /**
     * Holds the uploaded image URLs; its data list is joined into the "imgs" parameter on submit.
     */
    GridImgAdapter adapter;

    ArrayList<String> imgList = new ArrayList<>();


    /**
     * Shipping mode sent as fahuoType: "1" is free shipping and "2" is paid. It starts as "1", so
     * a form whose delivery dialog is never opened submits yunfei "0".
     */
    private String fahuoType = "1";
    private OptionsPickerView pvOptions;
    /**
     * Names shown by the picker for option1, kept in the same order as zhuangbiaoFangshiList so a
     * picker index selects the matching id.
     */
    private ArrayList<String> pvOptionsList = new ArrayList<>();
    /**
     * Fixed two-entry list for option2; the selected index maps to huazhanHeadId.
     */
    private ArrayList<String> pvOptionsList2 = new ArrayList<>();
    /**
     * Names shown for option3, index-aligned with huazhanTypeList3.
     */
    private ArrayList<String> pvOptionsList3 = new ArrayList<>();
    private ArrayList<ListBean> zhuangbiaoFangshiList = new ArrayList<>();
    private ArrayList<ListBean> huazhanTypeList3 = new ArrayList<>();
    private String zhuangbiaoFangshiId = "";
    /**
     * Defaults to "1" until option2 is picked, which sets it to "6" or "7". Loading an existing
     * record leaves it unchanged.
     */
    private String huazhanHeadId = "1";
    private String huazhanTypeId= "1";
    /**
     * Must be non-empty before submit; set only by the option3 picker or by a loaded record.
     */
    private String huazhanBiaoqianId = "";
    /**
     * Null or empty for a new work. When set, it is sent back as "id" so the request edits that
     * record.
     */
    private String id;
    /**
     * Scratch value rewritten for each selected media item in onActivityResult; callbacks read a
     * captured copy instead.
     */
    private int type = 1;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Freight price from the delivery dialog or a loaded record; it is sent only when fahuoType is
     * "2".
     */
    private String yunfei;
    private String videoImg;
    private String videoUrl;

    @Override
    protected ActivityReleaseJishouBinding getBinding() {
        return ActivityReleaseJishouBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

        id = getIntent().getStringExtra("id");

        adapter = new GridImgAdapter();
        // No upper limit on images; the picker later requests Integer.MAX_VALUE minus the current
        // count.
        adapter.setMaxSize(Integer.MAX_VALUE);
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        binding.recycler.setAdapter(adapter);
        // Only adds the spacing decoration when none is attached, so a second call cannot double
        // the gaps.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(2, ActivityUtil.dpToPx(6.0F), false));
        }
        // Binds the grid to imgList at the start; an edit load later replaces it with the record's
        // images.
        adapter.loadData(imgList);



        // Drag support through MyItemTouchHelper works on the adapter's data, so the dragged order
        // is the order later joined into "imgs".
        mItemTouchHelper = new ItemTouchHelper(new MyItemTouchHelper(adapter));
        mItemTouchHelper.attachToRecyclerView(binding.recycler);


        if(TextUtils.isEmpty(id)){
            baseBinding.title.setText("发布作品");
        }else {
            baseBinding.title.setText("编辑作品");
            // Runs the detail request only in edit mode; the lookup requests below are started
            // regardless.
            zuopingDetails();
        }

        pvOptionsList2.add("个人作品");
        pvOptionsList2.add("跳蚤市场");

        // One picker serves option1, option2 and option3. Each click handler sets that field's
        // list and passes its own view to show(v), and the view returned here tells the callback
        // which field to update.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (v.getId() == R.id.option1) {
                    // Returns early when the list is still empty, for example before the network
                    // reply arrives, so get(options1) is not called on an empty list.
                    if (pvOptionsList.size() <= 0) return;
                    binding.option1.setText(pvOptionsList.get(options1));
                    zhuangbiaoFangshiId = zhuangbiaoFangshiList.get(options1).id;
                } else if (v.getId() == R.id.option2) {
                    if (pvOptionsList2.size() <= 0) return;
                    binding.option2.setText(pvOptionsList2.get(options1));

                    // Index 0 ("个人作品") gives huazhanHeadId "6", and index 1 gives "7".
                    if(options1==0){
                        huazhanHeadId = "6";
                    }else {
                        huazhanHeadId = "7";
                    }

                } else if (v.getId() == R.id.option3) {
                    if (pvOptionsList3.size() <= 0) return;
                    binding.option3.setText(pvOptionsList3.get(options1));
                    // Both ids receive the same picked value. The submit check reads
                    // huazhanBiaoqianId, and both are sent.
                    huazhanTypeId = huazhanTypeList3.get(options1).id;
                    huazhanBiaoqianId = huazhanTypeList3.get(options1).id;
                }
            }
        }).setBgColor(Color.parseColor("#3b3736"))
                .setTitleBgColor(Color.parseColor("#3b3736"))
                .setTextColorCenter(Color.parseColor("#ffffff"))
                .setTitleColor(Color.parseColor("#ffffff"))
                .build();

        Map<String, Object> params = new HashMap<>();
        // Loads the framing options with an empty body. Until the reply arrives, option1 opens an
        // empty picker and a selection there changes nothing.
        ObservableUtil.addObservable(RetrofitClient.getApiService().zhuangbiaoFangshiList(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                pvOptionsList.clear();
                // Replaces the id list and rebuilds the name list from the same dataList, in the
                // same order, so the indices stay aligned.
                zhuangbiaoFangshiList = bean.dataList;
                for (ListBean bean1 : bean.dataList) {
                    pvOptionsList.add(bean1.name);
                }
            }
        });
        Map<String, Object> params2 = new HashMap<>();
        // Requests the category list with type "4"; the result fills option3.
        params2.put("type", "4");
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanTypeList(ObservableUtil.getRequestBody(params2)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                pvOptionsList3.clear();
                huazhanTypeList3 = bean.dataList;
                for (ListBean bean1 : bean.dataList) {
                    pvOptionsList3.add(bean1.name);
                }
            }
        });
    }

    @Override
    public void initListener() {
        binding.ifShoumai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling "for sale" shows or hides the price rows and the delivery selector
                // together.
                binding.layout5.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                binding.layout6.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                binding.deliveryLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        binding.option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(mContext);
                // The list is set again before each show, because the single picker may still hold
                // another field's list.
                pvOptions.setPicker(pvOptionsList);
                pvOptions.show(v);
            }
        });
        binding.option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(mContext);
                pvOptions.setPicker(pvOptionsList2);
                pvOptions.show(v);
            }
        });
        binding.option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(mContext);
                pvOptions.setPicker(pvOptionsList3);
                pvOptions.show(v);
            }
        });
        binding.deliveryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog with the current freight and mode so it can show them.
                new DeliveryDialog(mContext, yunfei, fahuoType, new ComentLister() {
                    @Override
                    public void channgeStr(String openType, String price) {
                        super.channgeStr(openType, price);
                        // The dialog reports "0" for free shipping, which is stored as "1". Any
                        // other value is stored as "2", and the price is kept as yunfei. Example:
                        // ("1", "12") gives fahuoType "2" and yunfei "12".
                        if (TextUtils.equals("0", openType)) {
                            binding.deliveryTv.setText("包邮");
                            fahuoType = "1";
                        } else {
                            binding.deliveryTv.setText("付费邮寄");
                            fahuoType = "2";
                            yunfei = price;
                        }
                    }

                    @Override
                    public void channgeStr(String str) {
                    }
                }).show();
            }
        });

        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object object, int pos) {
                // A tap at position data size, one past the last image, opens the picker; taps on
                // real images do nothing here. For example, with 3 images, a tap at position 3
                // asks for up to Integer.MAX_VALUE minus 3 more items.
                if (pos == adapter.getData().size()) {
                    GlideUtil.PictureSelectorAll(mContext, Integer.MAX_VALUE - adapter.getData().size(), 2);
                }
            }
        });

        binding.videoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 2, the same code as image picking, so both results go through
                // one branch in onActivityResult.
                GlideUtil.PictureSelectorVideo(mContext, 2);
            }
        });



        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the stored real-name flag, the user is sent to verification and nothing
                // is checked or sent.
                if(!SharePrefUtil.getBoolean("shiMing",false)){
                    ActivityUtil.startActivity(mContext,new Intent(mContext,ShimingActivity.class));
                    return;
                }

                // Checks run in this order, and only the first failing field gets a toast. Both
                // size fields share one message.
                if (TextUtils.isEmpty(huazhanBiaoqianId)) {
                    ToastUtil.toastForShort("请选择商品分类");
                    return;
                }
                if (TextUtils.isEmpty(zhuangbiaoFangshiId)) {
                    ToastUtil.toastForShort("请选择装裱方式");
                    return;
                }
                // This is the work-title input in the form binding, not the screen title on
                // baseBinding.
                if (TextUtils.isEmpty(binding.title.getText())) {
                    ToastUtil.toastForShort("请输入作品名称");
                    return;
                }
                if (TextUtils.isEmpty(binding.leixing.getText())) {
                    ToastUtil.toastForShort("请输入类型");
                    return;
                }
                if (TextUtils.isEmpty(binding.chang.getText())) {
                    ToastUtil.toastForShort("请输入尺寸");
                    return;
                }
                if (TextUtils.isEmpty(binding.kuan.getText())) {
                    ToastUtil.toastForShort("请输入尺寸");
                    return;
                }
                if (TextUtils.isEmpty(binding.desc.getText())) {
                    ToastUtil.toastForShort("请输入作品描述");
                    return;
                }

                if (binding.ifShoumai.isChecked()) {
                    if (TextUtils.isEmpty(binding.priceTv.getText())) {
                        ToastUtil.toastForShort("请输入价格");
                        return;
                    }
                }else {
                    // Forces the price to "0" when the work is not for sale, so the request always
                    // carries a price.
                    binding.priceTv.setText("0");
                }

                // A video alone is enough. With no video, an item count of 1 or less is treated as
                // having no images; the last grid position serves as the add tile, as the item
                // listener shows.
                if (TextUtils.isEmpty(videoUrl)) {
                    if( adapter.getItemCount() <= 1){
                        ToastUtil.toastForShort("请上传作品");
                        return;
                    }
                }
                applyJishou();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 comes from both the image picker and the video picker.
        if (requestCode == 2) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (selectList.size() > 0) {
                for (LocalMedia local : selectList) {
                    String img;
                    // Videos are uploaded from their real path, and images from their compressed
                    // path.
                    if (local.getMimeType().contains("video/")) {
                        type = 2;
                        img = local.getRealPath();
                    } else {
                        type = 1;
                        img = local.getCompressPath();
                    }
                    // The value is captured per item, so a later loop pass that changes the type
                    // field cannot change how this upload's result is used.
                    final int itemType = type;
                    ActivityUtil.upOss(img, new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String bean) {
                            super.onResponse(bean);
                            if (itemType == 1) {
                                // Each image URL is added as its upload reports back, in the order
                                // the uploads complete.
                                adapter.getData().add(bean);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Builds the cover URL by adding a processing suffix to the
                                // uploaded video URL. A later video replaces both videoUrl and
                                // videoImg.
                                videoImg = bean + "?x-oss-process=video/snapshot,t_0,f_jpg,w_0,h_0,m_fast,ar_auto";
                                videoUrl = bean;
                                binding.videoImg.setVisibility(View.VISIBLE);

                                GlideUtil.loadImg(mContext, videoImg, binding.videoImg);
                            }
                        }
                    });
                }
            }
        }
    }

    private void applyJishou() {

        StringBuilder srcList = new StringBuilder();
        // Joins the URLs with "|" and no separator at the ends. For example, ["a","b","c"] gives
        // "a|b|c", and an empty list gives "".
        for (String src : adapter.getData()) {
            if (srcList.length() > 0)
                srcList.append("|");
            srcList.append(src);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("zhuangbiaoFangshiId", zhuangbiaoFangshiId);
        params.put("huazhanBiaoqianId", huazhanBiaoqianId);
        params.put("huazhanHeadId", huazhanHeadId);
        params.put("huazhanTypeId", huazhanTypeId);

        params.put("title", binding.title.getText().toString());
        params.put("leixing", binding.leixing.getText().toString());
        params.put("subtitle", binding.desc.getText().toString());
        params.put("chang", binding.chang.getText().toString());
        params.put("kuan", binding.kuan.getText().toString());
        // Switches are sent as "1" when checked and "0" when not.
        params.put("ifYuanzuo", binding.ifYuanzuo.isChecked()?"1":"0");
        params.put("ifShoumai", binding.ifShoumai.isChecked()?"1":"0");
        params.put("price", binding.priceTv.getText().toString());
        params.put("oldPrice", binding.oldPrice.getText().toString());
        params.put("imgs", srcList.toString());
        params.put("fahuoType", fahuoType);

        // "1" sends yunfei "0", "2" sends the stored price, and any other value from a loaded
        // record leaves yunfei out of the request.
        if(TextUtils.equals("1",fahuoType)){
            params.put("yunfei", "0");
        }else if(TextUtils.equals("2",fahuoType)){
            params.put("yunfei", yunfei);
        }

        // Both values stay null when no video was chosen or loaded.
        params.put("video", videoUrl);
        params.put("videoImg", videoImg);

        params.put("ifShouchu", "0");
        // Null for a new work, which the request sends as the create case.
        params.put("id", id);

        ObservableUtil.addObservable(RetrofitClient.getApiService().applyJishou(ObservableUtil.getRequestBody(params)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("发布成功");
                        // Posts RefreshEvent code 18 before closing so that listening screens can
                        // reload.
                        EventBus.getDefault().post(new RefreshEvent(18));
                        ReleaseJiShouActivity.this.finish();
                    }
                });
    }

    private void zuopingDetails() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().zuopingDetails(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // Fills the form from the record. Category and framing take both the id and the
                // display name, so submit validation passes without opening the pickers again.
                binding.title.setText(bean.title);
                binding.leixing.setText(bean.leixing);
                binding.chang.setText(bean.chang);
                binding.kuan.setText(bean.kuan);
                binding.desc.setText(bean.subtitle);
                binding.priceTv.setText(bean.price);
                binding.oldPrice.setText(bean.oldPrice);

                zhuangbiaoFangshiId = bean.zhuangbiaoId;
                binding.option1.setText(bean.zhuangbiaoName);

                huazhanBiaoqianId = bean.fenleiId;
                huazhanTypeId = bean.fenleiId;
                binding.option3.setText(bean.fenleiName);

                // The record's fahuoType is used as is; only "1" shows free shipping, and any
                // other value shows paid delivery.
                fahuoType = bean.fahuoType;
                yunfei = bean.yunfei;
                if(TextUtils.equals("1",fahuoType)){
                    binding.deliveryTv.setText("包邮");
                }else {
                    binding.deliveryTv.setText("付费邮寄");
                }

                binding.ifYuanzuo.setChecked(TextUtils.equals("1",bean.ifYuanzuo));
                // Checking the switch here may also fire its change listener. The layout
                // visibilities are still set directly on the next lines.
                binding.ifShoumai.setChecked(TextUtils.equals("1",bean.ifShoumai));
                binding.layout5.setVisibility(binding.ifShoumai.isChecked() ? View.VISIBLE : View.GONE);
                binding.layout6.setVisibility(binding.ifShoumai.isChecked() ? View.VISIBLE : View.GONE);


                videoUrl = bean.video;
                videoImg = bean.videoImg;
                if(!TextUtils.isEmpty(videoUrl)){
                    binding.videoImg.setVisibility(View.VISIBLE);
                    GlideUtil.loadImg(mContext, videoImg, binding.videoImg);
                }

                // Replaces the grid data with the record's image list.
                adapter.loadData(bean.imgs);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A new work exits directly. Only in edit mode, when id is set, does leaving ask for
        // confirmation.
        if(TextUtils.isEmpty(id)){
            super.onBackPressed();
            return;
        }
        new ComentDialog(mContext, "作品未发布，是否确认退出？", "", "否", "是", new ComentLister() {
            @Override
            public void channgeStr(String str) {
                // Closes when the dialog reports its single-string callback, which is its only
                // overridden callback.
                ReleaseJiShouActivity.this.finish();
            }
        }).show();
    }
}
