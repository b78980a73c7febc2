/*
 * Shows an artist's jianjie text and a vertical list of images. setList may be called before or
 * after the fragment is attached. It always keeps a copy in the fields that init reads, and it
 * updates the views directly only once isAdded is true. The text view is hidden whenever jianjie
 * is null or empty.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.alldraw.adapter.ImageAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.databinding.FraArtistIntroBinding;

import java.util.ArrayList;

public class ArtistIntroFra extends BaseFragment<FraArtistIntroBinding> {
    private ImageAdapter adapter;
    private String jianjie;
    /**
     * setList copies into this list so that init can show data that arrived earlier; a null list
     * passed to setList throws on addAll.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    @Override
    protected FraArtistIntroBinding getBinding() {
        return FraArtistIntroBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        if (TextUtils.isEmpty(jianjie)) {
            binding.info.setVisibility(View.GONE);
        } else {
            binding.info.setVisibility(View.VISIBLE);
            binding.info.setText(jianjie);
        }
        adapter = new ImageAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.loadData(imgs);
    }

    @Override
    public void initListener() {
    }

    public void setList(String jianjie, ArrayList<String> list) {
        imgs.clear();
        imgs.addAll(list);
        this.jianjie = jianjie;
        if (isAdded()) {
            // Loads the list that was passed in directly, while init loads the kept copy.
            adapter.loadData(list);
            if (TextUtils.isEmpty(jianjie)) {
                binding.info.setVisibility(View.GONE);
            } else {
                binding.info.setVisibility(View.VISIBLE);
                binding.info.setText(jianjie);
            }
        }
    }
}
