/*
 * Binds a list of Item objects to rows inflated from adapter_stock, showing each item's trimmed
 * name and passing row taps to an optional SetOnItemClick listener by list position. The list
 * given to the constructor is held by reference, so the caller changes that list and then notifies
 * the adapter. The listener is set afterwards through SetOnItemClickListner and may stay unset.
 */
package com.telrorio.actiStock.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import java.util.ArrayList;
import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {
    List<Item> itemsList = new ArrayList<>();
    SetOnItemClick setOnItemClick;
    Context context;

    public StockAdapter(Context context, List<Item> itemsList) {
        this.context = context;
        this.itemsList = itemsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_stock, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Item item = itemsList.get(position);
        // The name is trimmed at bind time, so a null name throws here instead of showing an empty
        // row.
        holder.txtName.setText(item.getName().trim());

        holder.viewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the row is tapped, not when it is bound, so a listener
                // set after binding still takes effect; with none set, taps do nothing.
                if (setOnItemClick != null)
                    setOnItemClick.onItemClick(position);

            }
        });



    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        View viewMain;
        public ViewHolder(View itemView) {
            super(itemView);
            viewMain = itemView.findViewById(R.id.view_customer_a_main);
            txtName = itemView.findViewById(R.id.txt_customer_a_name);

        }


    }

    public interface SetOnItemClick {
        void onItemClick(int position);
        void onItemRemoved();
    }

    public void SetOnItemClickListner(SetOnItemClick _setOnItemClick) {
        setOnItemClick = _setOnItemClick;
    }

    boolean isOdd(int value) {
        return (value & 0x01) != 0;
    }

}
