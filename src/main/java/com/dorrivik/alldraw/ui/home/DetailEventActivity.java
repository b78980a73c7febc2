/*
 * Shows the detail page of one event, loaded by the "id" and "type" extras of the launching
 * intent. The type picks which detail request runs: type 3 or 4 uses the huazhanzixun endpoints
 * and type 2 the caifengzhongguo endpoints. The loaded response is kept in resultBean, and every
 * click handler reads it, so each handler does nothing until a detail request has succeeded. Like
 * and collect clicks call the matching toggle endpoint and then flip the local count and selected
 * state. The sign-up dialog gets the current resultBean and type; a PayEvent closes the screen.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityDetailEventBinding;
import com.dorrivik.alldraw.dialog.BaoMingDialog;
import com.dorrivik.alldraw.dialog.ToMapDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.WebFra;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base class supplies baseBinding for the shared title bar and binding for this layout, built
 * from getBinding().
 */
public class DetailEventActivity extends BaseActivity<ActivityDetailEventBinding> {
    /**
     * The embedded web fragment from the layout; both detail responses load their contentUrl into
     * it.
     */
    WebFra webFra;
    /**
     * Stays null until a detail response arrives, then holds it; the toggle callbacks edit its
     * ifzan, dianzan, ifShoucang and shoucang fields in place so they match the views.
     */
    private ResultBean resultBean;
    private String id;
    /**
     * Starts as the intent extra, or -1 if it is absent; the huazhanzixun response replaces it
     * with 3 or 4.
     */
    private int type;
    /**
     * Kept in a field so onActivityResult can pass a returned selection to the dialog while it is
     * still showing.
     */
    private BaoMingDialog baoMingDialog;

    @Override
    protected ActivityDetailEventBinding getBinding() {
        return ActivityDetailEventBinding.inflate(getLayoutInflater());
    }

    /**
     * Any type other than 2, 3 or 4, including the -1 default, sends no request, so the page keeps
     * its static title and every click handler returns early.
     */
    @Override
    protected void init() {
        baseBinding.title.setText("活动详情");
        baseBinding.rightIcon.setVisibility(View.VISIBLE);
        this.type = getIntent().getIntExtra("type", -1);
        id = getIntent().getStringExtra("id");
        webFra = (WebFra) getSupportFragmentManager().findFragmentById(R.id.web_fra);
        binding.scrollContainer.setVisibility(View.GONE);
        baseBinding.rightIcon.setImageResource(R.mipmap.live13);
        // The type-4 label is only a placeholder until the response arrives; the response may set
        // a new label or hide the button.
        if (type == 3 || type == 4) {
            baseBinding.title.setText("活动标题");
            if (type == 4) {
                binding.btnSubmit.setText("立即预约");
            }
            huazhanzixunDetails();
        } else if (type == 2) {
            baseBinding.title.setText("采风中国");
            caifengzhongguoDetails();
        }
    }

    @Override
    public void initListener() {
        // Shares the event's title, the text of the time view as the description, contentUrl as
        // the link and the first image, or null when imgs is null or empty.
        baseBinding.rightIcon.setOnClickListener(view -> {
            if (resultBean == null) {
                return;
            }
            String imgUrl = null;
            if (resultBean.imgs != null && resultBean.imgs.size() > 0) {
                imgUrl = (String) resultBean.imgs.get(0);
            }
            ActivityUtil.share(mContext, resultBean.title, binding.time.getText().toString(), resultBean.contentUrl, imgUrl);
        });
        // The refresh event is posted only when ActivityUtil.isFastDoubleClick returns true; a
        // single click does nothing.
        baseBinding.title.setOnClickListener(view -> {
            if (ActivityUtil.isFastDoubleClick()) {
                EventBus.getDefault().post(new RefreshEvent(100));
            }
        });
        binding.zanCount.setOnClickListener(view -> {
            if (resultBean == null) {
                return;
            }
            // Only type 2 uses the caifengzhongguo endpoints; types 3 and 4, including a value set
            // by the response, use the huazhan ones.
            if (type == 2) {
                caifengzhongguoDianzan();
            } else {
                huazhanDianzan();
            }

        });
        binding.collectCount.setOnClickListener(view -> {
            if (resultBean == null) {
                return;
            }
            if (type == 2) {
                caifengzhongguoShoucang();
            } else {
                huazhanShoucang();
            }
        });
        binding.adress.setOnClickListener(view -> {
            if (resultBean == null) {
                return;
            }
            new ToMapDialog(mContext, resultBean, null).show();
        });

        // The checks run in order: ss "0" shows not-started, ss "2" shows ended, and state "2"
        // shows ended even when ss is "1". Only when all three pass does the dialog open.
        binding.btnSubmit.setOnClickListener(view -> {
            if (resultBean == null) {
                return;
            }
            if (TextUtils.equals("0", resultBean.ss)) {
                ToastUtil.toastForShort("未开始");
                return;
            }
            if (TextUtils.equals("2", resultBean.ss)) {
                ToastUtil.toastForShort("已结束");
                return;
            }
            if (TextUtils.equals("2", resultBean.state)) {
                ToastUtil.toastForShort("已结束");
                return;
            }
            // The dialog gets the type as it stands now, which after a huazhanzixun load is the 3
            // or 4 taken from canzhan_kanzhan.
            baoMingDialog = new BaoMingDialog(mContext, resultBean, type, null);
            baoMingDialog.show();
        });
    }

    /**
     * Posts the id as a request body; the callback fills the header, time range, address, counts
     * and button, then loads contentUrl.
     */
    private void huazhanzixunDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanzixunDetails(
                        ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        resultBean = bean;
                        baseBinding.title.setText(bean.title);
                        binding.time.setText("活动时间：" + bean.zixunStartTime + "至" + bean.zixunEndTime);
                        binding.adress.setText("活动地址：" + bean.address);
                        // The server sends counts as strings; StringUtil.formatNumberWithUnit
                        // formats them, and the toggles later parse them as ints.
                        binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.dianzan));
                        binding.collectCount.setText(StringUtil.formatNumberWithUnit(bean.shoucang));
                        // The selected state shows whether the user has liked or collected; the
                        // toggle callbacks read it to decide whether to add or subtract.
                        binding.zanCount.setSelected(TextUtils.equals("1", bean.ifzan));
                        binding.collectCount.setSelected(TextUtils.equals("1", bean.ifShoucang));
                        // canzhan_kanzhan "1" gives 3; any other value, null included, gives 4.
                        // That value sets the wording of the labels below.
                        type = TextUtils.equals("1", bean.canzhan_kanzhan) ? 3 : 4;
                        // If isxuyaobaoming is anything but "1", the button is made invisible and
                        // no label is set.
                        if (TextUtils.equals("1", resultBean.isxuyaobaoming)) {
                            if (TextUtils.equals("0", resultBean.ss)) {
                                binding.btnSubmit.setText("未开始");
                            } else if (TextUtils.equals("1", resultBean.ss)) {
                                //进行中
                                if (!TextUtils.equals("0", resultBean.ifBaoming)) {
                                    binding.btnSubmit.setText(type == 4 ? "已预约" : "已报名");
                                } else {
                                    // When ifFree is "1", no label is set here and the button
                                    // keeps the text it already had; an ss other than "0", "1" or
                                    // "2" also leaves it unchanged.
                                    if (!TextUtils.equals("1", resultBean.ifFree)) {
                                        binding.btnSubmit.setText((type == 4 ? "立即预约 ￥" : "立即报名 ￥") + bean.price);
                                    }
                                }
                            } else if (TextUtils.equals("2", resultBean.ss)) {
                                binding.btnSubmit.setText("已结束");
                            }
                        } else {
                            binding.btnSubmit.setVisibility(View.INVISIBLE);
                        }
                        webFra.setUrl(bean.contentUrl);
                    }
                });
    }

    /**
     * Unlike the huazhanzixun load, this one has no isxuyaobaoming check, so the button is never
     * hidden, and it shows the single huodongTime value.
     */
    private void caifengzhongguoDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().caifengzhongguoDetails(
                        ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        resultBean = bean;
                        baseBinding.title.setText(bean.title);
                        binding.time.setText("活动时间：" + bean.huodongTime);
                        binding.adress.setText("活动地址：" + bean.address);
                        binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.dianzan));
                        binding.collectCount.setText(StringUtil.formatNumberWithUnit(bean.shoucang));
                        binding.zanCount.setSelected(TextUtils.equals("1", bean.ifzan));
                        binding.collectCount.setSelected(TextUtils.equals("1", bean.ifShoucang));
                        // A signed-up state wins over an ended state here. With ifBaoming "0" and
                        // state "2" the label is "已结束"; with state "1" and ifFree "0" and price
                        // "30" it is "立即报名 ￥30".
                        if (!TextUtils.equals("0", resultBean.ifBaoming)) {
                            binding.btnSubmit.setText("已报名");
                        } else {
                            if (TextUtils.equals("2", bean.state)) {
                                binding.btnSubmit.setText("已结束");
                            } else {
                                if (!TextUtils.equals("1", resultBean.ifFree)) {
                                    binding.btnSubmit.setText("立即报名 ￥" + bean.price);
                                }
                            }

                        }
                        webFra.setUrl(bean.contentUrl);
                        // Only latitude is checked for emptiness; both strings are parsed as
                        // decimal degrees and passed on to be reverse-geocoded.
                        if (!TextUtils.isEmpty(resultBean.latitude)) {
                            adress(Double.parseDouble(resultBean.latitude), Double.parseDouble(resultBean.longitude));
                        }
                    }
                });
    }

    /**
     * Reverse-geocodes the point with the AMap GeocodeSearch asynchronously, using a 10 metre
     * search radius and the "autonavi" coordinate type. Any exception thrown while building or
     * starting the search is caught and nothing happens.
     */
    private void adress(Double latitude, Double longitude) {
        try {
            //1. 将 纬度、经度 latitude、longitude 打包生成 LatLonPoint对象
            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
            //2. 调用 GeocodeSearch.getFromLocationAsyn(RegeocodeQuery); 方法获取地理位置
            GeocodeSearch geocoderSearch;
            RegeocodeQuery regeocodeQuery;

            //参数2: 搜索范围 单位米
            regeocodeQuery = new RegeocodeQuery(latLonPoint, 10.0f, "autonavi");

            geocoderSearch = new GeocodeSearch(mContext);
            //设置异步获取地理位置
            geocoderSearch.getFromLocationAsyn(regeocodeQuery);
            //监听异步获取地理位置
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // If the result or its address is null, nothing is saved and the values
                    // already stored under these keys remain.
                    if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                        return;
                    }

                    // Overwrites the shared preference keys "city", "province" and "district", so
                    // other screens that read them see this event's area.
                    SharePrefUtil.saveString("city", regeocodeResult.getRegeocodeAddress().getCity());
                    SharePrefUtil.saveString("province", regeocodeResult.getRegeocodeAddress().getProvince());
                    SharePrefUtil.saveString("district", regeocodeResult.getRegeocodeAddress().getDistrict());


                    Log.e("onLocationChanged", regeocodeResult.getRegeocodeAddress().getProvince() +
                            regeocodeResult.getRegeocodeAddress().getDistrict());
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sends the id; after a successful response the like state is flipped locally instead of
     * reloading the page. For example, selected with dianzan "12" becomes "11" and unselected;
     * unselected with "12" becomes "13" and selected.
     */
    private void huazhanDianzan() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanDianzan(
                        ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>() {

                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // Posts RefreshEvent(1000) before the local update and RefreshEvent(11)
                        // after it.
                        EventBus.getDefault().post(new RefreshEvent(1000));
                        if (binding.zanCount.isSelected()) {
                            resultBean.ifzan = "0";
                            resultBean.dianzan = (Integer.parseInt(resultBean.dianzan) - 1) + "";
                            binding.zanCount.setSelected(false);
                            binding.zanCount.setText(StringUtil.formatNumberWithUnit(resultBean.dianzan));
                        } else {
                            resultBean.ifzan = "1";
                            resultBean.dianzan = (Integer.parseInt(resultBean.dianzan) + 1) + "";
                            binding.zanCount.setSelected(true);
                            binding.zanCount.setText(StringUtil.formatNumberWithUnit(resultBean.dianzan));
                        }
                        EventBus.getDefault().post(new RefreshEvent(11));
                    }
                });
    }

    /**
     * Uses the same local flip for collect based on collectCount's selected state, but posts no
     * refresh events.
     */
    private void huazhanShoucang() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanShoucang(
                        ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>() {

                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        if (binding.collectCount.isSelected()) {
                            resultBean.ifShoucang = "0";
                            resultBean.shoucang = (Integer.parseInt(resultBean.shoucang) - 1) + "";
                            binding.collectCount.setSelected(false);
                            binding.collectCount.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
                        } else {
                            resultBean.ifShoucang = "1";
                            resultBean.shoucang = (Integer.parseInt(resultBean.shoucang) + 1) + "";
                            binding.collectCount.setSelected(true);
                            binding.collectCount.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
                        }
                    }
                });
    }


    /**
     * Same flow as huazhanDianzan, including both refresh events around the update, but it calls
     * the caifengzhongguo like endpoint.
     */
    private void caifengzhongguoDianzan() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().caifengzhongguoDianzan(
                        ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>() {

                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        EventBus.getDefault().post(new RefreshEvent(1000));
                        if (binding.zanCount.isSelected()) {
                            resultBean.ifzan = "0";
                            resultBean.dianzan = (Integer.parseInt(resultBean.dianzan) - 1) + "";
                            binding.zanCount.setSelected(false);
                            binding.zanCount.setText(StringUtil.formatNumberWithUnit(resultBean.dianzan));
                        } else {
                            resultBean.ifzan = "1";
                            resultBean.dianzan = (Integer.parseInt(resultBean.dianzan) + 1) + "";
                            binding.zanCount.setSelected(true);
                            binding.zanCount.setText(StringUtil.formatNumberWithUnit(resultBean.dianzan));
                        }
                        EventBus.getDefault().post(new RefreshEvent(11));
                    }
                });
    }

    /**
     * Flips the collect state as in huazhanShoucang, but posts RefreshEvent(1000) first.
     */
    private void caifengzhongguoShoucang() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().caifengzhongguoShoucang(
                        ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>() {

                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        EventBus.getDefault().post(new RefreshEvent(1000));
                        if (binding.collectCount.isSelected()) {
                            resultBean.ifShoucang = "0";
                            resultBean.shoucang = (Integer.parseInt(resultBean.shoucang) - 1) + "";
                            binding.collectCount.setSelected(false);
                            binding.collectCount.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
                        } else {
                            resultBean.ifShoucang = "1";
                            resultBean.shoucang = (Integer.parseInt(resultBean.shoucang) + 1) + "";
                            binding.collectCount.setSelected(true);
                            binding.collectCount.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
                        }
                    }
                });
    }

    /**
     * Any PayEvent, delivered on the main thread, closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 112 is handled. The "selectList" extra goes to the sign-up dialog if it
        // is still showing; otherwise the list is dropped.
        if (resultCode == 112) {
            ArrayList list = data.getParcelableArrayListExtra("selectList");
            if (baoMingDialog != null && baoMingDialog.isShowing()) {
                baoMingDialog.setDate(list);
            }
        }
    }
}
