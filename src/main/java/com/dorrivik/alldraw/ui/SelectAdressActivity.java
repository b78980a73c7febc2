/*
 * Lets the user pick an address on an AMap map, where the point under the centre pin is the
 * selection. After location permission is granted, or right away when it is already held or an
 * earlier denial was recorded, initView centres the map, starts a single low-power location fix,
 * and reverse-geocodes the map centre each time the camera stops moving. The geocode result fills
 * the address text and the province, city, area and city code fields, while the lat and lng
 * strings follow the camera or the fix. Confirming through the title's right text or the address
 * text returns a SelectAddressBean with result code 1 and finishes. MapView lifecycle calls are
 * forwarded from onResume, onPause and onDestroy.
 */
package com.dorrivik.alldraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.SelectAddressBean;
import com.dorrivik.alldraw.databinding.ActivitySelectAdressBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;

/**
 * 描述: 选择地址 <br>
 */

public class SelectAdressActivity extends BaseActivity<ActivitySelectAdressBinding> implements
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Obtained from the MapView only after map.onCreate has run in init(Bundle).
     */
    AMap aMap;

    @Override
    protected ActivitySelectAdressBinding getBinding() {
        return ActivitySelectAdressBinding.inflate(getLayoutInflater());
    }

    /**
     * Left empty because all setup needs savedInstanceState for the MapView and is done in
     * init(Bundle).
     */
    @Override
    protected void init() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The MapView must get onCreate with the saved state before getMap is used.
        binding.map.onCreate(savedInstanceState);
        aMap = binding.map.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        baseBinding.title.setText("选择地址");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("确定");
        // Blocked with a toast until a reverse geocode has filled the address text; lat and lng
        // are whatever the last camera stop or location fix stored.
        baseBinding.rightText.setOnClickListener(v -> {
            if (TextUtils.isEmpty(binding.tvAddress.getText())){
                ToastUtil.toastForShort("选择地址");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("address", new SelectAddressBean(province, city, area, binding.tvAddress.getText().toString()
            , lat, lng, cityCode));
            setResult(1, intent);
            finish();
        });
        // The explanation dialog appears only when location permission is missing and no earlier
        // denial is saved; every other case goes straight to initView.
        if (!AndPermission.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION")
                && !SharePrefUtil.getString("isDenied", "no").equals("yes")) {
            ComentDialog dialog = new ComentDialog(mContext, "根据您的位置信息为您推荐周边的生活服务？", "", "取消",
                    "去申请", new ComentLister() {
                @Override
                public void channgeStr(String comment) {
                    // The rationale step proceeds at once; a grant runs initView, and a denial
                    // saves "isDenied" as "yes" so the dialog is not shown next time, then closes
                    // the screen.
                    AndPermission.with(mContext)
                            .runtime()
                            .permission("android.permission.ACCESS_COARSE_LOCATION",
                                    "android.permission.ACCESS_FINE_LOCATION")
                            .rationale((context, data, executor) -> executor.execute())
                            .onGranted(permissions -> initView())
                            .onDenied(permissions -> {
                                SharePrefUtil.saveString("isDenied", "yes");
                                if (AndPermission.hasAlwaysDeniedPermission(SelectAdressActivity.this, permissions)) {
                                    SharePrefUtil.saveString("isDenied", "yes");
                                }
                                finish();
                            }).start();
                }
            });
            dialog.show();
        } else {
            initView();
        }

    }


    private void initView() {
        // lat and lng still hold their "0" defaults here on first entry, so the camera starts at
        // 0,0 at zoom 10 until the location fix moves it.
        LatLng currentLatlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatlng, 10));
        // When the camera settles, the pin bounces, the centre is stored as the new lat, lng and
        // selectLatLng, and a reverse geocode with a 500 m radius in the AMAP coordinate system is
        // started.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                binding.ivCenter.startAnimation(animation);
                CameraPosition cp = aMap.getCameraPosition();
                lat = cp.target.latitude + "";
                lng = cp.target.longitude + "";
                LatLonPoint latLonPoint = new LatLonPoint(cp.target.latitude, cp.target.longitude);
                selectLatLng = cp.target;
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        });
        //初始化定位
        try {
            // Both constructors may throw; if either object is left null, the finally branch
            // closes the screen instead of continuing.
            mLocationClient = new AMapLocationClient(mContext);
            //初始化逆地址搜索
            geocoderSearch = new GeocodeSearch(mContext);
        } catch (Exception e) {
         e.printStackTrace();
        } finally {
            // Location options, the pin animation and the geocode listener are set up only when
            // both objects exist.
            if (mLocationClient != null && geocoderSearch != null) {
                //设置定位回调监听
                mLocationClient.setLocationListener(mLocationListener);
                //初始化AMapLocationClientOption对象
                mLocationOption = new AMapLocationClientOption();
                // 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                //获取一次定位结果：
                mLocationOption.setOnceLocation(true);
                //给定位客户端对象设置定位参数
                mLocationClient.setLocationOption(mLocationOption);
                //启动定位
                mLocationClient.startLocation();
                // Moves the pin 10 px up over 200 ms, and one reversed repeat brings it back down,
                // giving a short bounce.
                animation = new TranslateAnimation(0, 0, 0, -10);
                animation.setInterpolator(new OvershootInterpolator());
                animation.setDuration(200);
                animation.setRepeatCount(1);
                animation.setRepeatMode(Animation.REVERSE);
                geocoderSearch.setOnGeocodeSearchListener(this);
            } else {
                // Returning here also skips wiring the address and locate-me click handlers.
                finish();
                return;
            }
        }


        binding.tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(binding.tvAddress.getText())){
                    ToastUtil.toastForShort("选择地址");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("address", new SelectAddressBean(province, city, area, binding.tvAddress.getText().toString()
                        , lat, lng, cityCode));
                setResult(1, intent);
                finish();
            }
        });

        binding.ivToLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentLatLng is set only by a successful fix, so the locate-me button does
                // nothing until one arrives.
                if (currentLatLng == null) {
                    return;
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));
            }
        });
    }

    @Override
    public void onResume() {
        binding.map.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        binding.map.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The geocode and location listeners are detached and the location client is stopped and
        // destroyed after the map, so no callback reaches this activity afterwards.
        binding.map.onDestroy();
        super.onDestroy();
        if (geocoderSearch != null) {
            geocoderSearch.setOnGeocodeSearchListener(null);
        }
        if (null != mLocationClient) {
            mLocationClient.setLocationListener(null);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    AMapLocationClientOption mLocationOption = null;
    AMapLocationClient mLocationClient = null;
    LatLng selectLatLng;
    LatLng currentLatLng;
    /**
     * Kept as strings because they are passed as strings to SelectAddressBean; the "0" defaults
     * feed the first camera move.
     */
    private String lat = "0";
    private String lng = "0";

    //声明定位回调监听器
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Error code 0 means success: the fix stores lat, lng, city code and address in
            // preferences and zooms to 17; only codes 12 and 13 show a failure toast, and other
            // errors are silent.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //解析定位结果
                    lat = amapLocation.getLatitude() + "";
                    lng = amapLocation.getLongitude() + "";
                    cityCode = amapLocation.getCityCode();
                    SharePrefUtil.saveString("lng",lng);
                    SharePrefUtil.saveString("lat",lat);
                    SharePrefUtil.saveString("district",amapLocation.getAddress());
                    currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));
                } else if (amapLocation.getErrorCode() == 12 || amapLocation.getErrorCode() == 13) {
                    ToastUtil.toastForShort("定位失败！");
                }
            }
        }
    };
    GeocodeSearch geocoderSearch;
    TranslateAnimation animation;

    /**
     * Left empty because only reverse geocoding is ever requested.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Set by the location fix and then overwritten by each reverse geocode, so the returned bean
     * carries the latest one.
     */
    private String cityCode;

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Every successful reverse geocode replaces the province, city, area and cityCode. This
        // includes the cityCode set from the location fix.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            // A null result or address leaves the previous text and fields unchanged; the result
            // code argument is not checked.
            return;
        }
        binding.tvAddress.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
        city = regeocodeResult.getRegeocodeAddress().getCity();
        province = regeocodeResult.getRegeocodeAddress().getProvince();
        area = regeocodeResult.getRegeocodeAddress().getDistrict();
        cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
    }

    /**
     * These stay null until the first reverse geocode succeeds and are passed to SelectAddressBean
     * as they are.
     */
    private String province;
    private String city;
    private String area;
}
