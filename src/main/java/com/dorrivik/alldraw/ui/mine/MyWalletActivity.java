/*
 * Shows the wallet balance passed in by the caller as the "balance" extra and links to the
 * transaction, bank card and withdrawal screens. The balance string is kept in a field so the
 * withdrawal screen receives the same value. A result code of 114 from any launched screen closes
 * this activity.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityMyWalletBinding;
import com.dorrivik.alldraw.util.ActivityUtil;

public class MyWalletActivity extends BaseActivity<ActivityMyWalletBinding> {
    String balance;

    @Override
    protected ActivityMyWalletBinding getBinding() {
        return ActivityMyWalletBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("我的钱包");
        baseBinding.getRoot().setBackgroundResource(R.color.color_3b3736);

        // This is null if the caller sent no extra, and then string concatenation makes the label
        // read "￥null".
        balance = getIntent().getStringExtra("balance");

        binding.priceTv.setText("￥"+balance);

    }

    @Override
    public void initListener() {
        binding.transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(mContext,new Intent(mContext, TransactionActivity.class));
            }
        });

        binding.bankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(mContext,new Intent(mContext, MybankActivity.class));
            }
        });

        binding.balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TixianActivity.class);
                // Passes the balance as received, still a string, with no parsing or formatting
                // applied.
                intent.putExtra("balance", balance);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 114);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared, so any screen started from here that returns 114
        // finishes the wallet, not just the withdrawal screen.
        if (resultCode == 114) {
            finish();
        }
    }
}
