/*
 * Binds one shared card layout for several list kinds, choosing what to show and where a tap leads
 * from the string set by setType. Each bind first hides the optional views and then turns on only
 * what the item and type call for, because RecyclerView hands back views that still hold an
 * earlier row's state. Type "5" adds a price and a size line. Types "1" to "5" each open a detail
 * screen from the card, while the footer row opens a screen chosen by the item's own ttype. Both
 * the binding and the click listeners read the type field, so it should be set before rows bind.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemHzhOnlineBinding;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.ui.home.DetailJgActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class HotDrawAdapter extends BaseAdapter<ListBean, ItemHzhOnlineBinding> {
    /**
     * Holds "1" through "5" to pick the layout and the tap target. Null or any other value binds
     * the plain card with the nickname shown and leaves the card tap doing nothing.
     */
    private String type;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemHzhOnlineBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemHzhOnlineBinding binding, ListBean item) {
        // The price views start hidden on every bind. Only type "5" items that pass the sale check
        // turn them back on.
        binding.tt.setVisibility(View.GONE);
        binding.price.setVisibility(View.GONE);
        binding.title.setText(item.title);
        GlideUtil.loadImg(context, item.img, binding.image);
        GlideUtil.loadImg(context, item.headimg, binding.image2);

        binding.image2.setVisibility(View.VISIBLE);
        binding.zanCount.setVisibility(View.GONE);

        if (TextUtils.isEmpty(item.title)) {
            binding.title.setVisibility(View.GONE);
        } else {
            binding.title.setVisibility(View.VISIBLE);
        }

        binding.name.setVisibility(View.VISIBLE);
        // When img is empty, the first entry of imgs fills the main image. The avatar load above
        // has no such fallback.
        if (TextUtils.isEmpty(item.img)) {
            if (item.imgs != null && item.imgs.size() > 0) {
                GlideUtil.loadImg(context, item.imgs.get(0), binding.image);
            }
        }

        // Under type "1", a non-null img hides the avatar and the name even when the string is
        // empty.
        if (TextUtils.equals("1", type)) {
            if (item.img != null) {
                binding.image2.setVisibility(View.GONE);
                binding.name.setVisibility(View.GONE);
            }
        }

        // Types "3" and "4" show name only. The others prefer nickname and fall back to name only
        // when nickname is null, so an empty nickname still wins.
        if (TextUtils.equals("3", type) || TextUtils.equals("4", type)) {
            binding.name.setText(item.name);
        } else {
            binding.name.setText(item.nickname == null ? item.name : item.nickname);
        }

        binding.text.setVisibility(View.GONE);
        if (TextUtils.equals("5", type)) {
            // The price shows unless ifShoumai is "1". A ".00" is removed, so "120.00" becomes
            // "120" while "120.50" stays as it is.
            if (!TextUtils.equals("1", item.ifShoumai) && !TextUtils.isEmpty(item.price)) {
                binding.tt.setVisibility(View.VISIBLE);
                binding.price.setVisibility(View.VISIBLE);
                binding.price.setText(item.price.replace(".00", ""));
            }

            // The spec line is rebuilt from empty on each bind: zhuangbiao then "/", then chang
            // "X" kuan, so "60" and "40" give "60X40cm". The "cm" check reads the whole line built
            // so far in lower case, so a kuan already ending in "CM" gets no second unit.
            binding.text.setText("");
            if (!TextUtils.isEmpty(item.zhuangbiao)) {
                binding.text.append(item.zhuangbiao);
                binding.text.append("/");
            }
            if (!TextUtils.isEmpty(item.chang)) {
                binding.text.append(item.chang);
                binding.text.append("X");
                binding.text.append(item.kuan);
                if (!binding.text.getText().toString().toLowerCase().contains("cm")) {
                    binding.text.append("cm");
                }
            }
            // The line becomes visible only if some part was appended, so items with neither field
            // keep the GONE set above.
            if (!TextUtils.isEmpty(binding.text.getText())) {
                binding.text.setVisibility(View.VISIBLE);
            }
        }

        // Types "3" and "4" both open DetailJgActivity. Type "1" also passes type 3 as an extra to
        // DetailEventActivity.
        binding.getRoot().setOnClickListener(v -> {
            if (TextUtils.equals("1", type)) {
                Intent intent = new Intent(context, DetailEventActivity.class);
                intent.putExtra("id", item.id);
                intent.putExtra("type", 3);
                ActivityUtil.startActivity(context, intent);
            } else if (TextUtils.equals("2", type)) {
                Intent intent = new Intent(context, ArtistDetailActivity.class);
                intent.putExtra("id", item.id);
                ActivityUtil.startActivity(context, intent);
            } else if (TextUtils.equals("3", type)) {
                Intent intent = new Intent(context, DetailJgActivity.class);
                intent.putExtra("id", item.id);
                ActivityUtil.startActivity(context, intent);
            } else if (TextUtils.equals("4", type)) {
                Intent intent = new Intent(context, DetailJgActivity.class);
                intent.putExtra("id", item.id);
                ActivityUtil.startActivity(context, intent);
            } else if (TextUtils.equals("5", type)) {
                Intent intent = new Intent(context, DetailZuoPinActivity.class);
                intent.putExtra("id", item.id);
                ActivityUtil.startActivity(context, intent);
            }
        });

        // The footer row routes by the item's ttype and type_id, not by the adapter type. "3"
        // opens ArtistDetailActivity, "4" or "5" opens DetailJgActivity, and an empty type_id
        // makes the tap do nothing.
        binding.ll.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.type_id)) {
                if (TextUtils.equals("3", item.ttype)) {
                    Intent intent = new Intent(context, ArtistDetailActivity.class);
                    intent.putExtra("id", item.type_id);
                    ActivityUtil.startActivity(context, intent);
                } else if (TextUtils.equals("4", item.ttype) || TextUtils.equals("5", item.ttype)) {
                    Intent intent = new Intent(context, DetailJgActivity.class);
                    intent.putExtra("id", item.type_id);
                    ActivityUtil.startActivity(context, intent);
                }
            }
        });
    }

    /**
     * Read on every bind and tap, so rows already on screen keep their old layout until they are
     * bound again.
     */
    public void setType(String type) {
        this.type = type;
    }
}
