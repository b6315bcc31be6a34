/*
 * Lists products whose current stock is at or below their minimum quantity. On every resume,
 * getData reloads all items and works out each one's current stock as total in minus total out. It
 * keeps the low items and switches between the data layout and the empty message. setAdapter then
 * binds a new adapter over those items.
 */
package com.telrorio.actiStock.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Adapters.Recycle_show_stock;
import com.telrorio.actiStock.Class.AppUtils;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity {
    RecyclerView ruView;
    ArrayList<Item> arrayList = new ArrayList<>();
    ArrayList<Item> notificationList = new ArrayList<>();
    DatabaseHelper dbHelper;
    private RecyclerView.LayoutManager mLayoutManager;
    Recycle_show_stock mAdapter;
    /**
     * These match the inout kinds passed to getInOutStock, where 1 adds stock and 2 removes it.
     */
    int IN = 1, OUT = 2;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = this;
        LinearLayout linearLayout = findViewById(R.id.adView_item);
        AppUtils.loadBottomAd(this, linearLayout);

    }

    public void getData() {
        arrayList.clear();
        notificationList.clear();
        dbHelper = new DatabaseHelper(this);
        ruView = findViewById(R.id.recycle_show_desk);
        arrayList.addAll(dbHelper.getItems());
        for (Item item : arrayList) {
            long current = dbHelper.getInOutStock(IN, item.getId()) - dbHelper.getInOutStock(OUT, item.getId());
            // Equality counts as low, so stock 3 with a minimum of 3 is listed, as is stock 3 with
            // a minimum of 5.
            if (current <= item.getMinqty()) {
                notificationList.add(item);
            }

            // This runs after the comparison, so the check uses the stored minimum. Afterwards the
            // item's minqty field holds its current stock as an int.
            item.setMinqty((int) current);
        }
        // With no low items, only the message layout is visible.
        if (notificationList.size() == 0) {
            findViewById(R.id.llData).setVisibility(View.GONE);
            findViewById(R.id.llMsg).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llData).setVisibility(View.VISIBLE);
            findViewById(R.id.llMsg).setVisibility(View.GONE);

        }

        ruView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        ruView.setLayoutManager(mLayoutManager);
        setAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list whenever the screen comes back into view.
        getData();
    }

    public void setAdapter() {
        // A new adapter is made on each reload and given the refilled notificationList.
        mAdapter = new Recycle_show_stock(NotificationActivity.this, notificationList);
        ruView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
