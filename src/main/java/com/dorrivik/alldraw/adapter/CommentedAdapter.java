/*
 * Binds review rows in a list. Each row shows the review text, shortened after its first layout,
 * along with the image and a like count that can be toggled. Tapping the row opens the review
 * detail screen with the bean's id. The like button posts the id to the server. On a reply, it
 * flips the bean's ifzan and zan fields, then updates the views only if they still show the bean
 * recorded in the tag at bind time.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemCommentedBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailDianpingActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class CommentedAdapter extends BaseAdapter<ListBean, ItemCommentedBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemCommentedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemCommentedBinding binding, ListBean bean) {

        // The full text is set first so the layout pass can measure where the first line ends. The
        // listener below may then replace it with a shortened copy.
        binding.title.setText(bean.dianpingContent);

        // Each bind registers a new listener. It removes itself on its first completed pass.
        binding.title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


            // Lets the listener shorten the text once. After the shortened text is set, the flag
            // is false, so any later call detaches the listener.
            private boolean isfirstRunning = true;

            @Override
            public void onGlobalLayout() {
                // The text no longer matches this bean when the recycled row was rebound to
                // another bean or was already shortened. In that case the listener detaches
                // without touching the text.
                if (!isfirstRunning || !TextUtils.equals(binding.title.getText(), bean.dianpingContent)) {
                    binding.title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }

                Layout l = binding.title.getLayout();
                // With no layout yet, the listener returns but stays registered, so the next pass
                // retries.
                if(l == null) {
                    return;
                }
                // Text that fits on one line is left whole.
                if(l.getLineCount()==1) {
                    binding.title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }

                if (l != null) {
                    // Truncate to roughly one and a half visible lines
                    int lines = l.getLineVisibleEnd(0);
                    int width = bean.dianpingContent.length();
                    // Example: if the first line ends at character 20, widthFirst is 40 - 10 = 30.
                    // Content of 31 or more characters becomes its first 30 characters plus "...".
                    int widthFirst = lines * 2 - lines / 2;
                    String text1 = "";

                    if (width > widthFirst) {
                        text1 = bean.dianpingContent.substring(0, widthFirst) + "...";
                        binding.title.setText(text1);
                    } else {
                        text1 = bean.dianpingContent;
                        binding.title.setText(text1);
                    }
                    isfirstRunning = false;
                }
                binding.title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        GlideUtil.loadImg(context, bean.img, binding.image);

        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailDianpingActivity.class);
            intent.putExtra("id", bean.id);
            ActivityUtil.startActivity(context, intent);
        });


        binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.zan));
        // The tag records which bean this view shows. The like callback below checks it.
        binding.zanCount.setTag(bean);

        // Only the exact string "0" means not liked. Any other value, null included, shows the
        // count as selected.
        if(TextUtils.equals("0",bean.ifzan)) {

            binding.zanCount.setSelected(false);
        }else {
            binding.zanCount.setSelected(true);
        }

        binding.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Map<String, Object> map = new HashMap<>();
                map.put("id", bean.id);

                ObservableUtil.addObservable(RetrofitClient.getApiService().dianpingDianzan(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);
                        // The bean's ifzan says the row was liked, so this reply undoes the like
                        // and takes one off the count. The bean is updated too, so a rebind shows
                        // the new state. bean.zan must hold a plain integer string.
                        if(!TextUtils.equals("0",bean.ifzan)) {
                            bean.ifzan="0";
                            bean.zan=""+(Integer.parseInt(bean.zan)-1);
                            // The row may have been rebound to another bean while the request was
                            // in flight. This check keeps the reply from changing that other row's
                            // views.
                            if (binding.zanCount.getTag() == bean) {
                                binding.zanCount.setSelected(false);

                                binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.zan));
                            }
                        }else {
                            // The row was not liked, so the reply adds the like: ifzan becomes "1"
                            // and, for example, a zan of "12" becomes "13".
                            bean.ifzan="1";
                            bean.zan=""+(Integer.parseInt(bean.zan)+1);
                            if (binding.zanCount.getTag() == bean) {
                                binding.zanCount.setSelected(true);
                                binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.zan));
                            }
                        }

                    }
                });


            }
        });

    }
}
