/*
 * Shows the stock tab. onCreateView builds the layout, the database helper and the list once.
 * onResume refills one shared list from DatabaseHelper.getItems, swaps the list and message
 * panels, and puts a new Recycle_show_stock adapter on the RecyclerView. onResume reads the view
 * and helper that onCreateView set, so it relies on that order. A picked row sends its item's
 * fields to EditItemActivity as extras.
 */
package com.telrorio.actiStock.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.actiStock.Activities.AddItemActivity;
import com.telrorio.actiStock.Activities.EditItemActivity;
import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Adapters.Recycle_show_stock;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import java.util.ArrayList;

/**
 * Lists every item with the edit and remove row menu, and adds items through the button.
 */
public class StockFragment extends Fragment {
    RecyclerView ruView;
    DatabaseHelper dbHelper;
    Recycle_show_stock mAdapter;
    /**
     * One list object for the fragment's life: onResume clears and refills it, and each new
     * adapter is given this same list.
     */
    ArrayList<Item> arrayList = new ArrayList<>();
    /**
     * Root view kept so onResume can show or hide the llData and llMsg panels after onCreateView
     * has run.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_stock, container, false);
        dbHelper = new DatabaseHelper(getActivity());
        ruView = view.findViewById(R.id.recycle_show_stock);
        // The list's own size does not follow its contents, so row changes don't make the
        // RecyclerView measure itself again.
        ruView.setHasFixedSize(true);
        ruView.setLayoutManager(new LinearLayoutManager(getActivity()));

        view.findViewById(R.id.fab_additem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddItemActivity.class));
            }
        });
        return view;
    }

    /**
     * Reloaded on every resume, so what the add, edit, in and out screens changed shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared before refilling so that coming back from another screen doesn't add a second
        // copy of rows already shown.
        arrayList.clear();
        arrayList.addAll(dbHelper.getItems());
        // With no items the data panel goes and the message panel shows; an empty database leaves
        // llMsg VISIBLE.
        if (arrayList.size() == 0) {
            view.findViewById(R.id.llData).setVisibility(View.GONE);
            view.findViewById(R.id.llMsg).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.llData).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llMsg).setVisibility(View.GONE);
        }

        // A fresh adapter on each resume, over the list just reloaded, so the rows shown match the
        // database as it is now.
        mAdapter = new Recycle_show_stock(getActivity(), arrayList);
        ruView.setAdapter(mAdapter);
        // The listener is shared by every list of this adapter, so the item is read from the
        // adapter's own list, the one whose row was picked.
        mAdapter.setOnItemClickListener(new Recycle_show_stock.MyClickListener() {
            @Override
            public void onItemClick(Context context, int position) {
                Item item = Recycle_show_stock.myList.get(position);
                Intent intent = new Intent(context, EditItemActivity.class);
                // Keys i_id through i_purchaseprice are what the edit screen reads; the prices go
                // as the stored strings, not as numbers.
                intent.putExtra("i_id", item.getId());
                intent.putExtra("i_name", item.getName());
                intent.putExtra("i_icon", item.getIcon());
                intent.putExtra("i_minqty", item.getMinqty());
                intent.putExtra("i_sellprice", item.getSellPrice());
                intent.putExtra("i_purchaseprice", item.getPurchasePrice());
                context.startActivity(intent);
            }
        });
    }
}
