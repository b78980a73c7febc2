/*
 * Shows the user's collectibles as a looping gallery banner with circle indicators and a fading
 * page transition. init builds the banner with an adapter that starts with no data. getList then
 * fetches the whole list once with an empty request body and hands it to the banner. Each item
 * shows its image through GlideUtil, along with its title.
 */
package com.dorrivik.alldraw.ui.mine;

import com.dorrivik.alldraw.adapter.BannerCpinAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityCangpinBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.AlphaPageTransformer;

import java.util.HashMap;

//我的藏品
public class MyCangPinActivity extends BaseActivity<ActivityCangpinBinding> {

    @Override
    protected ActivityCangpinBinding getBinding() {
        return ActivityCangpinBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("我的藏品");
        // The banner starts empty because its adapter is created with null data, and it fills only
        // once getList's response arrives.
        binding.banner
                .setIndicator(new CircleIndicator(mContext))
                .isAutoLoop(true)
                .addPageTransformer(new AlphaPageTransformer())
                .setBannerGalleryEffect(38, 10)
                .setAdapter(new BannerCpinAdapter(null) {
                    @Override
                    public void onBindView(BaseViewHolder holder, ListBean data, int position, int size) {
                        GlideUtil.loadImg(mContext, data.img, holder.binding.image);
                        holder.binding.title.setText(data.title);
                    }
                })
                .addBannerLifecycleObserver(this);
        getList();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void getList() {
        super.getList();

        // No paging parameters are sent, so the whole collection comes back in a single response.
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().cangpin(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(mContext) {
                    @Override
                    public void onResponse(ResultBean<ListBean> t) {
                        super.onResponse(t);

                        // Replaces the banner's data with the returned list.
                        binding.banner.setDatas(t.dataList);

                    }
                });

    }
}
