/*
 * Binds each item of a shared list into a card showing its name, its profit from
 * DatabaseHelper.getAllProfit and its total stock out from getInOutStock with code 2, both read by
 * item id. The avatar is the item's image file scaled to 100 by 100 when it decodes, and otherwise
 * the first letter of the name on a random colour. The context, list and helper are static, so
 * every instance works with the values from the latest constructor call and bind. No click handler
 * is set on the rows.
 */
package com.telrorio.actiStock.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Random;


public class Recycle_show_ProductProfit extends RecyclerView.Adapter<Recycle_show_ProductProfit.DataObjectHolder> {
    private static String LOG_TAG = "RecycleAdapter";
    private static MyClickListener myClickListener;
    /**
     * Static, so constructing another instance replaces the context used by all of them.
     */
    public static Context context;
    public static List<Item>myList;
    public static Item item;
    static DatabaseHelper dbHelper;

    /**
     * Code 2 is the one passed to getInOutStock for the quantity sold out; 1 is not used in this
     * adapter.
     */
    final int in = 1;
    final int out = 2;



    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvH, tvqty,tvItem;
        int pos = 0;
        TextView textItemQty;
        LinearLayout mainView;
        CardView cardColor;
        ImageView image_item;
        CircleImageView imageview;

        public DataObjectHolder(View itemView) {
            super(itemView);

            tvH = itemView.findViewById(R.id.text_itemname_report);
            tvqty = itemView.findViewById(R.id.text_itemqty_report);
            textItemQty = itemView.findViewById(R.id.text_itemqty);
            tvItem= itemView.findViewById(R.id.text_item_report);
            image_item= itemView.findViewById(R.id.image_item_report);
            mainView = itemView.findViewById(R.id.linear_view);
            cardColor = itemView.findViewById(R.id.card_color_report);
            imageview = itemView.findViewById(R.id.imageview);


        }


    }

    /**
     * Appends at the end and notifies that index. For example, 4 rows give an insert at index 4.
     */
    public void addItem(Item dataObj) {
        myList.add(myList.size(), dataObj);
        notifyItemInserted(myList.size() - 1);
    }

    /**
     * The index must be within the list, or List.remove throws before the view is told anything.
     */
    public void deleteItem(int index) {
        myList.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Overwrites the static context and list, so they are stored by reference and not copied.
     */
    public Recycle_show_ProductProfit(Context context, List<Item> myList) {

        this.context = context;
        this.myList = myList;

    }

    @Override
    public Recycle_show_ProductProfit.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_show_product_profit, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);

        return dataObjectHolder;

    }


    @Override
    public void onBindViewHolder(Recycle_show_ProductProfit.DataObjectHolder holder, final int position) {
        String[] color_array_2 = {"#D44638", "#EDA306", "#20A464", "#1BA261", "#F5BA14", "#60BE90", "#5763AB","#FF8C00","#138808","#1F8456","#0DACF4","#FAFAFA","#B23121","#222C65","#91BFFF","#F58459"};
        // A new helper is made on each bind and stored in the static field shared by all
        // instances.
        dbHelper = new DatabaseHelper(context);


        holder.tvH.setText(myList.get(position).getName());
        Log.v("vvvProductName",myList.get(position).getName());
        // Any exception from the profit query is logged, and the bind goes on. The profit text
        // then keeps its previous value, which for a reused card is the text it last showed.
        try {
            holder.tvqty.setText(dbHelper.getAllProfit(myList.get(position).getId()) + "");
        }catch (Exception e){
            Log.v("rvProductProfit","-error "+e.getMessage());
        }
        Log.v("vvvTotalPriceOUT","- "+dbHelper.getInOutStock(out, myList.get(position).getId())+" ");
        // Shows the out total, fetched with code 2, padded with a space on each side. It is
        // queried again here after the log line above.
        holder.textItemQty.setText(" "+dbHelper.getInOutStock(out, myList.get(position).getId())+" ");

        String icons = myList.get(position).getIcon();
        // A null path skips decoding. decodeFile gives null for a missing or undecodable file, and
        // that choice leads to the letter.
        Bitmap bitmap = icons == null ? null : BitmapFactory.decodeFile(icons);

        // A path whose file is missing or does not decode shows the letter, as no path does.
        if (bitmap != null) {
            if (new File(icons).exists()) {
                holder.image_item.setVisibility(View.VISIBLE);
                holder.tvItem.setVisibility(View.GONE);
                holder.imageview.setVisibility(View.GONE);
                ByteArrayOutputStream stream;
                // Forces 100 by 100 pixels without filtering.
                bitmap=Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                holder.image_item.setImageBitmap(bitmap);
            }
        } else {
            // No icon: show the first letter of the name on a random colour
            holder.image_item.setVisibility(View.GONE);
            holder.tvItem.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.VISIBLE);
            Random rand = new Random();
            // Gives 0 to 9, so only the first ten of the sixteen colours can appear, chosen anew
            // on every bind.
            int n = rand.nextInt(10)+0;
            String name = myList.get(position).getName();
            // First character of the name; an empty name cannot supply one.
            String sub = name.substring(0, 1);
            holder.tvItem.setText(sub);
            holder.imageview.setColorFilter(Color.parseColor(color_array_2[n]));
        }

        holder.pos = position;

    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }
    @Override
    public int getItemCount() {
        return myList.size();
    }
    public interface MyClickListener {
        void onItemClick(int position);
    }


}
