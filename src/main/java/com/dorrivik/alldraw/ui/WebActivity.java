/*
 * Shows a titled screen whose embedded WebFra fragment loads either the "url" extra or, when that
 * is empty, an agreement page on the API host built from the "id" extra.
 */
package com.dorrivik.alldraw.ui;

import android.text.TextUtils;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityWebBinding;
import com.dorrivik.alldraw.ui.fragment.WebFra;

/**
 * 描述: 帮助协议 <br>
 */
public class WebActivity extends BaseActivity<ActivityWebBinding> {
    @Override
    protected ActivityWebBinding getBinding() {
        return ActivityWebBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        String title = getIntent().getStringExtra("title");
        String id = getIntent().getStringExtra("id");
        String url = getIntent().getStringExtra("url");
        baseBinding.title.setText(title);
        // The fragment is declared in the layout with id web_fra, and the cast requires it to be a
        // WebFra.
        WebFra webFra = (WebFra) getSupportFragmentManager().findFragmentById(R.id.web_fra);
        // TextUtils.isEmpty treats null like "", so a missing url extra also falls back to the
        // id-based page.
        if (!TextUtils.isEmpty(url)) {
            webFra.setUrl(url);
        } else {
            // A missing id extra is concatenated as the text "null".
            webFra.setUrl("http://api.service-host.example/app//display/agreementHtml?id=" + id);
        }
    }

    @Override
    public void initListener() {

    }
}
