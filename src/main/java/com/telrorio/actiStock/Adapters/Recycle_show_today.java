/*
 * Shows today's stock movements in a RecyclerView as coloured cards with quantity, name, date and
 * an in or out icon, chosen from each row's inout value. Binding only fills views and sets no
 * click handlers. The list and context are static, so constructing another adapter replaces them
 * for every instance.
 */
package com.telrorio.actiStock.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrorio.actiStock.Items.InOut;
import com.telrorio.actiStock.R;

import java.util.List;

public class Recycle_show_today extends RecyclerView.Adapter <Recycle_show_today.DataObjectHolder> {

    private static String LOG_TAG = "RecycleAdapter";
    public static InOut io;
    public static List<InOut> myList;
    public static Context context;
    static DatabaseHelper dbHelper;
    final int in = 1;
    final int out = 2;


    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvqty, tvDate;
        ImageView mLogImage;
        CardView cardView;
        int pos = 0;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.text_today_date);
            tvqty = itemView.findViewById(R.id.text_today_qty);
            cardView = itemView.findViewById(R.id.card);
            mLogImage = itemView.findViewById(R.id.image_today);
            tvDate = itemView.findViewById(R.id.date_today);

        }
    }

    public Recycle_show_today(Context context, List<InOut> myList) {
        this.context = context;
        this.myList = myList;

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_show_today, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {

        dbHelper = new DatabaseHelper(context);

        // Appending an empty string gives setText a String; a null value shows as the text null.
        holder.tvqty.setText(myList.get(position).getQty()+ "");

        holder.tvName.setText(myList.get(position).getName()+ "");
        holder.tvDate.setText(myList.get(position).getCreated()+ "");

        // Only an inout of 1 gets the in colour and icon; 2 and every other value fall through to
        // the out style.
        if(myList.get(position).getInout() == in)
        {

            holder.cardView.setCardBackgroundColor(Color.parseColor("#8bc34a"));
            holder.mLogImage.setImageResource(R.drawable.ic_in);
        }

        else
        {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#f44336"));
            holder.mLogImage.setImageResource(R.drawable.ic_out);
        }
        holder.pos = position;


    }

    public void addItem(InOut dataObj) {
        // Appends and notifies the new last index; with 2 rows already present that is index 2.
        myList.add(myList.size(), dataObj);
        notifyItemInserted(myList.size() - 1);
    }

    public void deleteItem(int index) {
        // Removes from the shared list and notifies removal at that index; later rows shift up by
        // one.
        myList.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

}
