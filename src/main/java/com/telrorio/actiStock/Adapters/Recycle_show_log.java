/*
 * Shows movement history as cards, one per InOut row, with quantity and creation date. A type code
 * of 1 makes the card green with the in icon, and any other code makes it red with the out icon.
 * Every bind also looks up the item name by the row's refid and sets it as the title of the host
 * activity's action bar. The context and list are static and shared by all instances.
 */
package com.telrorio.actiStock.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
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


public class Recycle_show_log extends RecyclerView.Adapter<Recycle_show_log.DataObjectHolder> {
    private static String LOG_TAG = "RecycleAdapter";

    public static Context context;
    public static List<InOut>myList;
    public static InOut io;
    static DatabaseHelper dbHelper;

    /**
     * Compared with each row's getInout; the out code is not read in this adapter.
     */
    final int in = 1;
    final int out = 2;


    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvdate, tvqty;
        ImageView mLogImage;
        CardView cardView;
        int pos = 0;

        public DataObjectHolder(View itemView) {
            super(itemView);

            tvdate = itemView.findViewById(R.id.text_log_date);
            tvqty = itemView.findViewById(R.id.text_log_qty);
            cardView = itemView.findViewById(R.id.card);
            mLogImage = itemView.findViewById(R.id.image_log);


        }


    }

    /**
     * Appends at the end and notifies that single index.
     */
    public void addItem(InOut dataObj) {
        myList.add(myList.size(), dataObj);
        notifyItemInserted(myList.size() - 1);
    }

    /**
     * The index must be within the list, or List.remove throws before any notification.
     */
    public void deleteItem(int index) {
        myList.remove(index);
        notifyItemRemoved(index);
    }

    public Recycle_show_log(Context context, List<InOut> myList) {

        this.context = context;
        this.myList = myList;

    }

    @Override
    public Recycle_show_log.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_show_log, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;

    }


    @Override
    public void onBindViewHolder(Recycle_show_log.DataObjectHolder holder, final int position) {
        dbHelper = new DatabaseHelper(context);
        // The name goes into the action bar title on the next line. That cast throws
        // ClassCastException unless context is an AppCompatActivity, and the title ends as the
        // name for whichever row was bound last.
        String name = dbHelper.getItemsById(myList.get(position).getRefid());
        ((AppCompatActivity)context).getSupportActionBar().setTitle(name);
        // Adding "" makes the quantity text, since setText with an int would look up a resource
        // id.
        holder.tvqty.setText(myList.get(position).getQty()+"");
        holder.tvdate.setText(myList.get(position).getCreated());

        // Green card for stock in, red card for stock out
        if (myList.get(position).getInout() == in) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#9ccc65"));
            holder.mLogImage.setImageResource(R.drawable.ic_in);
        } else {
            // Reached by any code other than 1, so 2 and any unknown value both give the red out
            // card.
            holder.cardView.setCardBackgroundColor(Color.parseColor("#f44336"));
            holder.mLogImage.setImageResource(R.drawable.ic_out);
        }


        holder.pos = position;

    }

   @Override
    public int getItemCount() {
        return myList.size();
    }



}
