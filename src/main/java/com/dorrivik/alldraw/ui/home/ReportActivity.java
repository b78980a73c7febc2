/*
 * Screen that collects a reason and a written description, then sends one of five kinds of report,
 * return or feedback request, chosen by the integer "type" extra. init reads "id" and "type",
 * builds the picker once and starts the matching reason-list request, which fills pvOptionsList.
 * Tapping option1 loads that list into the picker, and the chosen name is written back into
 * option1. Submit checks both fields, then branches on type again to send id, reason and content
 * to the matching endpoint.
 */
package com.dorrivik.alldraw.ui.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityReportBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReportActivity extends BaseActivity<ActivityReportBinding> {

    /**
     * Shared between the reason-list callbacks, which fill it, and the picker code, which reads
     * it. It stays empty until a reason-list response arrives, so opening the picker earlier shows
     * no items.
     */
    private ArrayList<String> pvOptionsList = new ArrayList<>();
    private OptionsPickerView pvOptions;
    /**
     * Sent unchanged as the "id" value by every submit method. It is null when the extra is
     * absent.
     */
    private String id;
    /**
     * Defaults to -1 when the extra is absent. In that case no reason list is fetched and submit
     * does nothing after validation.
     */
    private int type;//1:艺术机构举报 2:作品举报 3:退货 4:视频举报 5:直播间反馈

    @Override
    protected ActivityReportBinding getBinding() {
        return ActivityReportBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Default title; the type 3 and type 5 branches below overwrite it.
        baseBinding.title.setText("举报");
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", -1);
        // The picker is built once here, but its items are set each time it opens, in
        // initListener.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Guards pvOptionsList.get on an empty list, which would otherwise throw even for
                // index 0.
                if (pvOptionsList.size() <= 0) {
                    return;
                }
                // The option1 text is the only record of the choice; submit validates it and sends
                // it as "reason".
                binding.option1.setText(pvOptionsList.get(options1));
            }
        })
                .setBgColor(Color.parseColor("#3b3736"))
                .setTitleBgColor(Color.parseColor("#3b3736"))
                .setTextColorCenter(Color.parseColor("#ffffff"))
                .setTitleColor(Color.parseColor("#ffffff"))
                .build();

        // Only types 1 to 5 start a fetch. The type 3 and type 5 branches also relabel the screen
        // before fetching.
        if (type == 1) {
            yishujigouJubaoReasonList();
        } else if (type == 2) {
            zuopingJubaoReasonList();
        } else if (type == 3) {
            baseBinding.title.setText("退货");
            binding.text.setText("退货理由");
            tuihuoReasonList();
        } else if (type == 4) {
            videoJubaoReasonList();
        } else if (type == 5) {
            baseBinding.title.setText("直播间反馈");
            binding.text.setText("直播间原因");
            roomFankuiReason();
        }
    }

    @Override
    public void initListener() {
        binding.option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard, which may still be up after typing in desc, before
                // showing the picker.
                KeyboardUtil.hideKeyboard(mContext);
                // Items are reassigned on every open because the reason list may arrive after init
                // has returned.
                pvOptions.setPicker(pvOptionsList);
                pvOptions.show(v);
            }
        });


        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reason is checked before description; the first empty field shows its toast and
                // stops the submit.
                if (TextUtils.isEmpty(binding.option1.getText())) {
                    ToastUtil.toastForShort("请选择原因");
                    return;
                }
                if (TextUtils.isEmpty(binding.desc.getText())) {
                    ToastUtil.toastForShort("请输入内容");
                    return;
                }

                // Same branching as in init, so the endpoint always matches the reason list that
                // was loaded.
                if (type == 1) {
                    yishujigouJubao();
                } else if (type == 2) {
                    zuopingOrderJubao();
                } else if (type == 3) {
                    applyTuihuo();
                } else if (type == 4) {
                    jubaoVideo();
                } else if (type == 5) {
                    roomFankui();
                }
            }
        });
    }

    //艺术机构举报原因列表
    private void yishujigouJubaoReasonList() {
        // An empty map, so the request body carries no parameters.
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouJubaoReasonList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Clearing first keeps a repeated response from appending duplicate names to the
                // list.
                pvOptionsList.clear();
                for (ListBean bean1 : bean.dataList) {
                    pvOptionsList.add(bean1.name);
                }
            }
        });
    }

    //退货理由列表
    private void tuihuoReasonList() {
        HashMap<String, Object> map = new HashMap<>();
        // Same pattern as the other reason-list methods; only the endpoint differs.
        ObservableUtil.addObservable(RetrofitClient.getApiService().tuihuoReasonList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                pvOptionsList.clear();
                for (ListBean bean1 : bean.dataList) {
                    pvOptionsList.add(bean1.name);
                }
            }
        });
    }

    //直播间反馈原因列表
    private void roomFankuiReason() {
        HashMap<String, Object> map = new HashMap<>();
        // Used for type 5; fills the same shared list as the report reason lists.
        ObservableUtil.addObservable(RetrofitClient.getApiService().roomFankuiReason(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                pvOptionsList.clear();
                for (ListBean bean1 : bean.dataList) {
                    pvOptionsList.add(bean1.name);
                }
            }
        });
    }

    //作品举报原因列表
    private void zuopingJubaoReasonList() {
        HashMap<String, Object> map = new HashMap<>();
        // Used for type 2; its submit counterpart is zuopingOrderJubao.
        ObservableUtil.addObservable(RetrofitClient.getApiService().zuopingJubaoReasonList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                pvOptionsList.clear();
                for (ListBean bean1 : bean.dataList) {
                    pvOptionsList.add(bean1.name);
                }
            }
        });
    }

    //视频举报原因列表
    private void videoJubaoReasonList() {
        HashMap<String, Object> map = new HashMap<>();
        // Used for type 4; its submit counterpart is jubaoVideo.
        ObservableUtil.addObservable(RetrofitClient.getApiService().videoJubaoReasonList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                pvOptionsList.clear();
                for (ListBean bean1 : bean.dataList) {
                    pvOptionsList.add(bean1.name);
                }
            }
        });
    }

    //艺术机构发起举报
    private void yishujigouJubao() {
        // All five submit methods build the same three keys from the same fields; only the
        // endpoint and the success handling differ.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("reason", binding.option1.getText().toString());
        map.put("content", binding.desc.getText().toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouJubao(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // The toast and finish run only inside onResponse, after the request's response
                // has been handled by super.onResponse.
                ToastUtil.toastForShort("举报成功");
                finish();
            }
        });
    }

    //发起退货
    private void applyTuihuo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("reason", binding.option1.getText().toString());
        map.put("content", binding.desc.getText().toString());
        // Type 3 submit; unlike types 1, 4 and 5, its success path also notifies other screens.
        ObservableUtil.addObservable(RetrofitClient.getApiService().applyTuihuo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // Posted before finish so EventBus subscribers for RefreshEvent receive code 10
                // while this screen closes.
                EventBus.getDefault().post(new RefreshEvent(10));
                ToastUtil.toastForShort("退货申请成功");
                finish();
            }
        });
    }

    //作品订单举报
    private void zuopingOrderJubao() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("reason", binding.option1.getText().toString());
        map.put("content", binding.desc.getText().toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().zuopingOrderJubao(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // Type 2 also posts RefreshEvent(10) on success, like the return request.
                EventBus.getDefault().post(new RefreshEvent(10));
                ToastUtil.toastForShort("举报成功");
                finish();
            }
        });
    }

    //发起视频举报
    private void jubaoVideo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("reason", binding.option1.getText().toString());
        map.put("content", binding.desc.getText().toString());
        // Type 4 submit; it shows a toast and closes the screen without posting an event.
        ObservableUtil.addObservable(RetrofitClient.getApiService().jubaoVideo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                ToastUtil.toastForShort("举报成功");
                finish();
            }
        });
    }

    //直播间反馈
    private void roomFankui() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("reason", binding.option1.getText().toString());
        map.put("content", binding.desc.getText().toString());
        // Type 5 submit; like types 1 and 4, it only shows a toast and closes the screen.
        ObservableUtil.addObservable(RetrofitClient.getApiService().roomFankui(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                ToastUtil.toastForShort("反馈成功");
                finish();
            }
        });
    }
}
