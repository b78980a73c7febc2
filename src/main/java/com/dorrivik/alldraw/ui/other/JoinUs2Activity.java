/*
 * Drives a qualification application screen where the user picks one of three applicant types
 * (artist, institution, gallery), fills the form section shown for that type, and submits it to
 * the matching endpoint. init() builds one shared options picker and loads two option lists from
 * the server. initListener() wires the pickers, the address and image pickers, the dynamic rows
 * and the submit button. The field tvType is shared state: it decides which section is visible,
 * which validation runs on submit, and which fields an uploaded image URL or a picked address is
 * written into. Each submit path checks fields in a fixed order, shows a toast at the first
 * failure and stops; on a successful response the screen finishes.
 */
package com.dorrivik.alldraw.ui.other;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.DianpingMoshiBean;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.SelectAddressBean;
import com.dorrivik.alldraw.databinding.ActivityJoinUs2Binding;
import com.dorrivik.alldraw.databinding.ItemAccountAddBinding;
import com.dorrivik.alldraw.databinding.ItemDianpingFareBinding;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.ToSexDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.SelectAdressActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//入驻申请页面
public class JoinUs2Activity extends BaseActivity<ActivityJoinUs2Binding> {

    /**
     * Uploaded qualification image URLs, one per applicant type: imgUrl for type 0, imgUrl2 for
     * type 1 and imgUrl3 for type 2; each is set only by the upload callback in onActivityResult.
     */
    private String imgUrl,imgUrl2,imgUrl3;
    /**
     * One picker instance shared by the review-mode rows, the account-platform rows and the type
     * selector; optionsType records which of them opened it, so the select callback knows how to
     * apply the chosen index.
     */
    OptionsPickerView pvOptions;
    /**
     * Display names for the review-mode picker, index-aligned with moshiInfos so a picker index
     * selects the matching server item.
     */
    private ArrayList<String> pvOptionsList = new ArrayList<>();
    /**
     * Review-mode items from the server, replaced wholesale when the list response arrives.
     */
    private ArrayList<ListBean> moshiInfos = new ArrayList<>();
    /**
     * Fixed labels whose indices 0, 1 and 2 become the tvType value when chosen.
     */
    private ArrayList<String> tvTypeOptionsList = new ArrayList<>();
    /**
     * Display names for the platform picker, index-aligned with accountInfos.
     */
    private ArrayList<String> accountOptionsList = new ArrayList<>();
    private ArrayList<ListBean> accountInfos = new ArrayList<>();
    /**
     * Which opener last showed the picker: 2 review mode, 3 applicant type, 4 account platform;
     * each click handler sets it right before show().
     */
    private int optionsType;
    private int tvType = 2;//0艺术家 1机构 2画廊
    /**
     * Coordinates kept as strings from the address screen, separately for institution (jg) and
     * gallery (hl); an empty jgLon or hlLon is what blocks submit with the area prompt.
     */
    private String jgLon,jgLat,hlLon,hlLat;
    /**
     * One bean per review-mode row on screen, in row order; it is sent as is when the artist form
     * is submitted.
     */
    private ArrayList<DianpingMoshiBean> dianpingMoshiList = new ArrayList<>();
    /**
     * One bean per account row on screen, in row order; it is sent as is when the artist form is
     * submitted.
     */
    private ArrayList<DianpingMoshiBean> accountsList = new ArrayList<>();

    @Override
    protected ActivityJoinUs2Binding getBinding() {
        return ActivityJoinUs2Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

        // The title is set on baseBinding, the container layout of the base class, not on this
        // screen's own binding.
        baseBinding.title.setText("资质认证");

        // Preselects radioBtn2 and radioBtn6, the "no" choices in the review and account groups,
        // plus radioBtn4, so the flags built from radioBtn1, radioBtn3 and radioBtn5 start
        // unchecked.
        binding.radioBtn2.setChecked(true);
        binding.radioBtn4.setChecked(true);
        binding.radioBtn6.setChecked(true);

        // Order matters: index 0 is artist, 1 institution and 2 gallery, matching the tvType
        // branches everywhere else.
        tvTypeOptionsList.add("艺术家");
        tvTypeOptionsList.add("机构");
        tvTypeOptionsList.add("画廊");

        // The view passed to show() comes back as v here, so for row pickers v is the row's text
        // view, whose tag holds that row's bean.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int option3, View v) {
                // Does nothing until the review-mode list has loaded, because with an empty list
                // there is no item to copy from.
                if (optionsType == 2){//点评模式
                    if (pvOptionsList.size() <= 0){
                        return;
                    }
                    // Finds the row's bean in the list via its tag, then copies the chosen item's
                    // id into both moshiId and id, plus its name, so the submitted bean carries
                    // the selection.
                    int pos = dianpingMoshiList.indexOf((DianpingMoshiBean) v.getTag());
                    dianpingMoshiList.get(pos).moshiId = moshiInfos.get(options1).id;
                    dianpingMoshiList.get(pos).id = moshiInfos.get(options1).id;
                    dianpingMoshiList.get(pos).name = moshiInfos.get(options1).name;
                    ((TextView) v).setText(pvOptionsList.get(options1));
                }else if (optionsType == 3){ //资质类型
                    // Changing type clears only imgUrl, so an artist submission after a type
                    // switch needs a new upload, while imgUrl2 and imgUrl3 are kept.
                    imgUrl = "";
                    ((TextView) v).setText(tvTypeOptionsList.get(options1));
                    binding.teacherLayout.setVisibility(View.GONE);
                    binding.teacherLayout2.setVisibility(View.GONE);
                    binding.jgLayout.setVisibility(View.GONE);
                    binding.hlLayout.setVisibility(View.GONE);
                    // Hides all four sections first, then shows the one for the new type;
                    // teacherLayout2 is never shown again here. Example: picking index 1 sets
                    // tvType to 1 and leaves only jgLayout visible.
                    tvType = options1;
                    if (tvType == 0){
                        binding.teacherLayout.setVisibility(View.VISIBLE);
                    }else if (tvType == 1){
                        binding.jgLayout.setVisibility(View.VISIBLE);
                    }else if (tvType == 2){
                        binding.hlLayout.setVisibility(View.VISIBLE);
                    }
                }else if (optionsType == 4){ //账号-平台
                    // Same pattern as the review-mode branch, using the platform list and
                    // accountsList; fields on the bean are overwritten, not merged.
                    if (accountOptionsList.size() <= 0){
                        return;
                    }
                    int pos = accountsList.indexOf((DianpingMoshiBean) v.getTag());
                    accountsList.get(pos).moshiId = accountInfos.get(options1).id;
                    accountsList.get(pos).id = accountInfos.get(options1).id;
                    accountsList.get(pos).name = accountInfos.get(options1).name;
                    ((TextView) v).setText(accountOptionsList.get(options1));
                }

            }
        }).setBgColor(Color.parseColor("#3b3736")).setTitleBgColor(Color.parseColor("#3b3736")).setTextColorCenter(Color.parseColor("#ffffff")).setTitleColor(Color.parseColor("#ffffff")).build();


        // An empty body is sent for both option-list requests; the same map object is reused for
        // the second one.
        Map<String, Object> map = new HashMap<>();

        //点评模式列表
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                .dianpingMoshiList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Replaces the whole list, then rebuilds the name list so both stay index-aligned
                // for the picker callback.
                moshiInfos = bean.dataList;
                pvOptionsList.clear();
                for (ListBean moshiInfo : moshiInfos){
                    pvOptionsList.add(moshiInfo.name);
                }
            }
        });

        // Loads the account platform options into accountInfos and accountOptionsList in the same
        // way.
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                .pingpaiName(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                accountInfos = bean.dataList;
                accountOptionsList.clear();
                for (ListBean moshiInfo : accountInfos){
                    accountOptionsList.add(moshiInfo.name);
                }
            }
        });
    }

    @Override
    public void initListener() {

        // All three image slots open the selector with 2, the same value onActivityResult checks
        // for image results; which URL field the upload fills is chosen by tvType, not by the slot
        // tapped.
        binding.image.setOnClickListener(view -> GlideUtil.PictureSelector(mContext,2,false));

        binding.jgImage.setOnClickListener(view -> GlideUtil.PictureSelector(mContext,2,false));

        binding.hlImage.setOnClickListener(view -> GlideUtil.PictureSelector(mContext,2,false));

        //机构-地址
        binding.jgAreaTv.setOnClickListener(view -> {
            // Both address buttons use request code 112; onActivityResult routes the returned
            // address by tvType.
            startActivityForResult(new Intent(mContext, SelectAdressActivity.class),112);
        });

        //画廊-地址
        binding.hlAreaTv.setOnClickListener(view -> {
            startActivityForResult(new Intent(mContext, SelectAdressActivity.class),112);
        });

        //性别
        binding.sex.setOnClickListener(v -> {
            // The keyboard is hidden before each dialog or picker opens, so it does not cover it.
            KeyboardUtil.hideKeyboard(mContext);

            // The chosen gender string is written straight into the sex view, and the submit map
            // reads it back from there.
            new ToSexDialog(mContext, new ComentLister() {
                @Override
                public void channgeStr(String state) {
                    binding.sex.setText(state);
                }
            }).show();
        });

        //认证资质类型
        binding.tvType.setOnClickListener(view -> {
            // optionsType is set before setPicker and show, so the shared callback treats the
            // result as an applicant-type change.
            optionsType = 3;
            KeyboardUtil.hideKeyboard(mContext);
            pvOptions.setPicker(tvTypeOptionsList);
            pvOptions.show(binding.tvType);
        });

        //是否点评
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing "yes" creates the first row only when the list is empty, so toggling
                // yes-no-yes keeps the existing rows; "no" only hides the container and leaves the
                // beans in the list, which are still sent on submit.
                switch (checkedId){
                    case R.id.radioBtn1://是
                        binding.ll.setVisibility(View.VISIBLE);
                        if (dianpingMoshiList.size() == 0){
                            DianpingMoshiBean infoBean = new DianpingMoshiBean();
                            dianpingMoshiList.add(infoBean);
                            addMoshi(infoBean);
                        }
                        break;
                    case R.id.radioBtn2://否
                        binding.ll.setVisibility(View.GONE);
                        break;
                }
            }

        });

        //是否有账号
        binding.radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radioBtn5: //是
                        // Same toggle behaviour as the review group, for the account rows in ll2
                        // and accountsList.
                        binding.ll2.setVisibility(View.VISIBLE);
                        if (accountsList.size() == 0){
                            DianpingMoshiBean accountBean = new DianpingMoshiBean();
                            accountsList.add(accountBean);
                            addAccount(accountBean);
                        }
                        break;
                    case R.id.radioBtn6://否
                        binding.ll2.setVisibility(View.GONE);
                        break;
                }
            }

        });

        //提交
        binding.btnSubmit.setOnClickListener(view -> {
            // Type 0 goes to renzhengYishujia, which does its own checks; types 1 and 2 are
            // validated inline here.
            if (tvType ==0){
                renzhengYishujia();
            }else if (tvType == 1){
                // Checks run in this order: image, area coordinates, name, contact person, phone
                // present, phone format, detailed address; the first failure toasts and stops.
                if (TextUtils.isEmpty(imgUrl2)){
                    ToastUtil.toastForShort("请上传资质");
                    return;
                }
                if (TextUtils.isEmpty(jgLon)){
                    ToastUtil.toastForShort("请选择区域");
                    return;
                }
                if (TextUtils.isEmpty(binding.jgNameTv.getText())){
                    ToastUtil.toastForShort("请输入名称");
                    return;
                }
                if (TextUtils.isEmpty(binding.jgFznameTv.getText())){
                    ToastUtil.toastForShort("请输入负责人");
                    return;
                }
                if (TextUtils.isEmpty(binding.jgFztelTv.getText())){
                    ToastUtil.toastForShort("请输入负责人联系方式");
                    return;
                }
                // Format check via ActivityUtil.isMobile, run only after the empty check has
                // passed.
                if (!ActivityUtil.isMobile(binding.jgFztelTv.getText().toString())){
                    ToastUtil.toastForShort("请输入正确联系方式");
                    return;
                }

                if (TextUtils.isEmpty(binding.jgAddressTv.getText())){
                    ToastUtil.toastForShort("请输入详细地址");
                    return;
                }
                // "type" is sent as the string "1" for institution and "2" for gallery; both go to
                // the same endpoint.
                Map<String, Object> map = new HashMap<>();
                map.put("type", "1");
                map.put("name", binding.jgNameTv.getText().toString());
                map.put("zizhi", imgUrl2);
                map.put("longitude", jgLon);
                map.put("latitude", jgLat);
                map.put("xingming", binding.jgFznameTv.getText().toString());
                // area is the province, city and area text shown after an address pick, while
                // longitude and latitude come from the stored jg fields.
                map.put("area", binding.jgAreaTv.getText().toString());
                map.put("address", binding.jgAddressTv.getText().toString());
                renzhengHualangJigou(map);
            }else if (tvType == 2){
                // Same checks and keys as the institution branch, reading the gallery fields and
                // imgUrl3.
                if (TextUtils.isEmpty(imgUrl3)){
                    ToastUtil.toastForShort("请上传资质");
                    return;
                }
                if (TextUtils.isEmpty(hlLon)){
                    ToastUtil.toastForShort("请选择区域");
                    return;
                }
                if (TextUtils.isEmpty(binding.hlNameTv.getText())){
                    ToastUtil.toastForShort("请输入名称");
                    return;
                }
                if (TextUtils.isEmpty(binding.hlFznameTv.getText())){
                    ToastUtil.toastForShort("请输入负责人");
                    return;
                }
                if (TextUtils.isEmpty(binding.hlFztelTv.getText())){
                    ToastUtil.toastForShort("请输入负责人联系方式");
                    return;
                }
                if (!ActivityUtil.isMobile(binding.hlFztelTv.getText().toString())){
                    ToastUtil.toastForShort("请输入正确联系方式");
                    return;
                }
                if (TextUtils.isEmpty(binding.hlAddressTv.getText())){
                    ToastUtil.toastForShort("请输入详细地址");
                    return;
                }
                // Builds the gallery request with "type" set to "2"; otherwise the keys are the
                // same as for an institution.
                Map<String, Object> map = new HashMap<>();
                map.put("type", "2");
                map.put("name", binding.hlNameTv.getText().toString());
                map.put("zizhi", imgUrl3);
                map.put("longitude", hlLon);
                map.put("latitude", hlLat);
                map.put("xingming", binding.hlFznameTv.getText().toString());
                map.put("area", binding.hlAreaTv.getText().toString());
                map.put("address", binding.hlAddressTv.getText().toString());
                renzhengHualangJigou(map);
            }
        });

    }

    /**
     * 添加模式
     */
    private void addMoshi(DianpingMoshiBean infoBean){
        // Inflates one review-mode row, appends it to fareLayout, and binds it to infoBean so its
        // text fields and picker write back into that bean.
        ItemDianpingFareBinding moshiBinding = ItemDianpingFareBinding.inflate(getLayoutInflater());
        binding.fareLayout.addView(moshiBinding.getRoot());

        moshiBinding.moshi.setText(infoBean.name);
        moshiBinding.price.setText(infoBean.price);
        // The bean is stored as the tag of the picker text view, so the shared picker callback can
        // find it with indexOf.
        moshiBinding.moshi.setTag(infoBean);
        // The icon is chosen once, when the row is created: the row whose bean is first in the
        // list gets the add icon, every later row gets the remove icon.
        if (dianpingMoshiList.indexOf(infoBean) == 0){
            moshiBinding.add.setImageResource(R.mipmap.ic_add);
        }else {
            moshiBinding.add.setImageResource(R.mipmap.ic_jian2);
        }

        // Tapping the first row's button appends a new bean and row; tapping any other row's
        // button removes that bean and its view, so list order and row order stay the same.
        moshiBinding.add.setOnClickListener(view -> {
            // Position is looked up at click time rather than captured, so it reflects rows
            // removed since this row was created.
            if (dianpingMoshiList.indexOf(infoBean) == 0){
                DianpingMoshiBean infoBean1 = new DianpingMoshiBean();
                dianpingMoshiList.add(infoBean1);
                addMoshi(infoBean1);
            }else {
                dianpingMoshiList.remove(infoBean);
                binding.fareLayout.removeView(moshiBinding.getRoot());
            }
        });

        //模式选择
        moshiBinding.moshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the picker as a review-mode pick for this row; view becomes v in the
                // select callback.
                optionsType = 2;
                KeyboardUtil.hideKeyboard(mContext);
                pvOptions.setPicker(pvOptionsList);
                pvOptions.show(view);
            }
        });

        moshiBinding.price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied price field stores "0" instead of an empty string; typing "150"
                // stores "150".
                if (TextUtils.isEmpty(moshiBinding.price.getText())){
                    infoBean.price = "0";
                }else {
                    infoBean.price = moshiBinding.price.getText().toString();
                }
            }
        });

    }

    /**
     * 添加账号
     */
    private void addAccount(DianpingMoshiBean infoBean){
        // Builds an account row like addMoshi, but it binds platform, follower count and account
        // fields and appends to accountLayout.
        ItemAccountAddBinding moshiBinding = ItemAccountAddBinding.inflate(getLayoutInflater());
        binding.accountLayout.addView(moshiBinding.getRoot());

        // Shows the bean's pid as the platform text; a newly created bean shows whatever pid holds
        // by default.
        moshiBinding.moshi.setText(infoBean.pid);
        moshiBinding.price.setText(infoBean.fensi);
        moshiBinding.account.setText(infoBean.zhanghao);
        moshiBinding.moshi.setTag(infoBean);
        if (accountsList.indexOf(infoBean) == 0){
            moshiBinding.add.setImageResource(R.mipmap.ic_add);
        }else {
            moshiBinding.add.setImageResource(R.mipmap.ic_jian2);
        }

        // Same add-or-remove rule as the review rows: only the row whose bean is at index 0 adds.
        moshiBinding.add.setOnClickListener(view -> {
            if (accountsList.indexOf(infoBean) == 0){
                DianpingMoshiBean infoBean1 = new DianpingMoshiBean();
                accountsList.add(infoBean1);
                addAccount(infoBean1);
            }else {
                accountsList.remove(infoBean);
                binding.accountLayout.removeView(moshiBinding.getRoot());
            }
        });

        //平台选择
        moshiBinding.moshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // optionsType 4 makes the callback write the platform choice into this row's bean.
                optionsType = 4;
                KeyboardUtil.hideKeyboard(mContext);
                pvOptions.setPicker(accountOptionsList);
                pvOptions.show(view);
            }
        });

        moshiBinding.price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the price field in review rows, an empty follower field is stored as an
                // empty string, not "0".
                infoBean.fensi = moshiBinding.price.getText().toString();
            }
        });

        moshiBinding.account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the bean's account text in step with every edit.
                infoBean.zhanghao = moshiBinding.account.getText().toString();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 2 holds image selector results; code 112 with result code 1 holds an address from
        // SelectAdressActivity; anything else is ignored.
        if (requestCode == 2){
            // The selection list is read from the result intent with
            // PictureSelector.obtainSelectorList, then each selected item is handled in turn.
            List<LocalMedia> selectorList = PictureSelector.obtainSelectorList(data);
            if (selectorList.size() > 0){

                // Each selected item is uploaded on its own; because every callback writes the
                // same field, with several items the last response to arrive decides the stored
                // URL.
                for (LocalMedia localMedia : selectorList){
                    Log.e("TAD","tvType:" + tvType);
                    // The compressed file path is uploaded, not the original.
                    ActivityUtil.upOss(localMedia.getCompressPath(), new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String url) {
                            super.onResponse(url);
                            // tvType is read when the upload responds, so the URL goes to
                            // whichever type is selected at that moment.
                            if (tvType == 0){
                                imgUrl = url;
                                GlideUtil.loadImg(mContext,imgUrl,binding.image);
                            }else if (tvType == 1){
                                imgUrl2 = url;
                                GlideUtil.loadImg(mContext,imgUrl2,binding.jgImage);
                            }else if (tvType == 2){
                                imgUrl3 = url;
                                GlideUtil.loadImg(mContext,imgUrl3,binding.hlImage);
                            }
                        }
                    });

                }
            }
        }else if (requestCode == 112 && resultCode == 1){
            //地址
            SelectAddressBean addressBean = (SelectAddressBean) data.getSerializableExtra("address");
            // Types other than 1 and 2 ignore the address.
            if (tvType == 1){ //机构
                jgLon = addressBean.lng;
                jgLat = addressBean.lat;
                // The three parts are joined without separators, so province "A", city "B" and
                // area "C" display as "ABC".
                binding.jgAreaTv.setText(addressBean.province + addressBean.city + addressBean.area);
                binding.jgAddressTv.setText(addressBean.address);

            }else if (tvType == 2){ //画廊
                hlLon = addressBean.lng;
                hlLat = addressBean.lat;
                binding.hlAreaTv.setText(addressBean.province + addressBean.city + addressBean.area);
                binding.hlAddressTv.setText(addressBean.address);
            }

        }
    }

    /**
     * 申请入驻-画廊-机构
     */
    private void renzhengHualangJigou(Map<String, Object> map){

        // Posts the institution or gallery map; on a successful response it shows a toast and
        // closes the screen, so the user cannot resubmit from here.
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                .renzhengHualangJigou(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                ToastUtil.toastForShort("提交成功");
                finish();
            }
        });

    }

    /**
     * 申请入驻-老师
     */
    private void renzhengTeacher(){
        // Same checks, in the same order, and the same request body as renzhengYishujia; only the
        // endpoint called differs.
        if (TextUtils.isEmpty(imgUrl)){
            ToastUtil.toastForShort("请上传资质");
            return;
        }

        if (TextUtils.isEmpty(binding.nameTv.getText())){
            ToastUtil.toastForShort("请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(binding.age.getText())){
            ToastUtil.toastForShort("请输入年龄");
            return;
        }
        if (TextUtils.isEmpty(binding.idCardNum.getText())){
            ToastUtil.toastForShort("请输入身份证号");
            return;
        }

        if (!ActivityUtil.isIdNO(binding.idCardNum.getText().toString())) {
            ToastUtil.toastForShort("身份信息有误，请修改");
            return;
        }

        if (TextUtils.isEmpty(binding.phone.getText())){
            ToastUtil.toastForShort("请输入电话号码");
            return;
        }

        if (!ActivityUtil.isMobile(binding.phone.getText().toString())){
            ToastUtil.toastForShort("请输入正确电话号码");
            return;
        }

        if (TextUtils.isEmpty(binding.cardName.getText())){
            ToastUtil.toastForShort("请输入身份");
            return;
        }

        // Built only after every check has passed; sex and wx are sent without being checked.
        Map<String, Object> map = new HashMap<>();
        map.put("name", binding.nameTv.getText().toString());
        map.put("sex", binding.sex.getText().toString());
        map.put("age", binding.age.getText().toString());
        map.put("idcard", binding.idCardNum.getText().toString());
        map.put("phone", binding.phone.getText().toString());
        map.put("zizhi", imgUrl);
        map.put("shenfen", binding.cardName.getText().toString());

        map.put("wx", binding.wxName.getText().toString());
        // Each flag is "1" when its radio button is checked, otherwise "0".
        map.put("dianping", binding.radioBtn1.isChecked() ? "1":"0");
        map.put("zhibo", binding.radioBtn3.isChecked() ? "1":"0");
        map.put("havazhanghao", binding.radioBtn5.isChecked() ? "1":"0");
        // The row lists are put in as objects, so their current beans, including any left in a
        // hidden container, go into the request body.
        map.put("dianpingInfo", dianpingMoshiList);
        map.put("zhanghaoInfo", accountsList);

        // Posts to the teacher endpoint; success shows a toast and finishes.
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                .renzhengTeacher(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                ToastUtil.toastForShort("提交成功");
                finish();
            }
        });

    }

    /**
     * 申请入驻-艺术家
     */
    private void renzhengYishujia(){
        // Checks run in this order: image, name, age, ID present, ID format via isIdNO, phone
        // present, phone format, identity text; the first failure toasts and returns before any
        // request is made.
        if (TextUtils.isEmpty(imgUrl)){
            ToastUtil.toastForShort("请上传资质");
            return;
        }

        if (TextUtils.isEmpty(binding.nameTv.getText())){
            ToastUtil.toastForShort("请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(binding.age.getText())){
            ToastUtil.toastForShort("请输入年龄");
            return;
        }
        if (TextUtils.isEmpty(binding.idCardNum.getText())){
            ToastUtil.toastForShort("请输入身份证号");
            return;
        }

        if (!ActivityUtil.isIdNO(binding.idCardNum.getText().toString())) {
            ToastUtil.toastForShort("身份信息有误，请修改");
            return;
        }

        if (TextUtils.isEmpty(binding.phone.getText())){
            ToastUtil.toastForShort("请输入电话号码");
            return;
        }

        if (!ActivityUtil.isMobile(binding.phone.getText().toString())){
            ToastUtil.toastForShort("请输入正确电话号码");
            return;
        }

        if (TextUtils.isEmpty(binding.cardName.getText())){
            ToastUtil.toastForShort("请输入身份");
            return;
        }

        // Keys match renzhengTeacher exactly; zizhi takes imgUrl, the URL stored while tvType was
        // 0.
        Map<String, Object> map = new HashMap<>();
        map.put("name", binding.nameTv.getText().toString());
        map.put("sex", binding.sex.getText().toString());
        map.put("age", binding.age.getText().toString());
        map.put("idcard", binding.idCardNum.getText().toString());
        map.put("phone", binding.phone.getText().toString());
        map.put("zizhi", imgUrl);
        map.put("shenfen", binding.cardName.getText().toString());

        map.put("wx", binding.wxName.getText().toString());
        map.put("dianping", binding.radioBtn1.isChecked() ? "1":"0");
        map.put("zhibo", binding.radioBtn3.isChecked() ? "1":"0");
        map.put("havazhanghao", binding.radioBtn5.isChecked() ? "1":"0");
        map.put("dianpingInfo", dianpingMoshiList);
        map.put("zhanghaoInfo", accountsList);

        // Posts to the artist endpoint; on a successful response it shows the success toast and
        // finishes the screen.
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                .renzhengYishujia(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                ToastUtil.toastForShort("提交成功");
                finish();
            }
        });

    }
}
