/*
 * Lists the items whose current stock has fallen to or below their minimum quantity. Stock for
 * each item is its IN total minus its OUT total from DatabaseHelper. Matching items go into
 * notificationList, which backs a Recycle_show_stock adapter. A message layout replaces the list
 * when nothing matches.
 */
package com.telrorio.actiStock.Fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Adapters.Recycle_show_stock;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import java.util.ArrayList;

public class DeskFragment extends Fragment {
    private RecyclerView.LayoutManager mLayoutManager;
    private FloatingActionButton mAddUserFab;
    RecyclerView ruView;
    DatabaseHelper dbHelper;
    Recycle_show_stock mAdapter;
    ArrayList<Item> arrayList=new ArrayList<>();
    ArrayList<Item> notificationList=new ArrayList<>();
    /**
     * Record-type codes passed to getInOutStock: 1 for stock coming in, 2 for stock going out.
     */
    int IN =1,OUT=2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_desk,container,false);
        dbHelper=new DatabaseHelper(getActivity());
        ruView=view.findViewById(R.id.recycle_show_desk);

        // Cleared first, as a view made again on this instance would add every item again.
        arrayList.clear();
        notificationList.clear();
        arrayList.addAll(dbHelper.getItems());

        for(Item i:arrayList){
            long stock=dbHelper.getInOutStock(IN,i.getId())-dbHelper.getInOutStock(OUT,i.getId());
            // For example, 10 in and 7 out gives a stock of 3; with a minimum of 5, the item is
            // listed.
            if(stock<=i.getMinqty()){
                notificationList.add(i);
            }
            // Each Item handed to the adapter then holds the computed stock in its minimum field,
            // so this overwrite must come after the comparison; the long is narrowed to int.
            i.setMinqty((int) stock);
        }
        if(notificationList.size()==0){
            view.findViewById(R.id.llData).setVisibility(View.GONE);
            view.findViewById(R.id.llMsg).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.llData).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llMsg).setVisibility(View.GONE);
        }

        ruView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        ruView.setLayoutManager(mLayoutManager);
        mAdapter = new Recycle_show_stock(getActivity(), notificationList);
        ruView.setAdapter(mAdapter);

        return view;
    }
}
