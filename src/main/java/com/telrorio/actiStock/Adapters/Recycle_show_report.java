/*
 * Shows a report list of items in a RecyclerView, each card with the item's outstock name,
 * quantity and price and either its icon or a letter badge. Each card is tinted by comparing the
 * item's stock with its minimum quantity. The list, context, database helper and click listener
 * are static, so constructing another adapter replaces them for every instance. Binding only fills
 * views and sets no click handlers.
 */
package com.telrorio.actiStock.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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

public class Recycle_show_report extends RecyclerView.Adapter<Recycle_show_report.DataObjectHolder> {
    private static String LOG_TAG = "RecycleAdapter";
    /**
     * Static: the last constructor call decides which rows every instance shows.
     */
    public static List<Item> myList;
    public static Context context;
    static DatabaseHelper dbHelper;
    final int in = 1;
    final int out = 2;

    private static MyClickListener myClickListener;

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvH, tvqty, tvin, tvout, tvItem,textOutstockPrice;
        ImageView image_item;
        LinearLayout mainView;
        CardView cardColor;
        CircleImageView imageview;
        int pos = 0;

        public DataObjectHolder(View itemView) {
            super(itemView);
            textOutstockPrice = itemView.findViewById(R.id.text_outstock_price);
            tvH = itemView.findViewById(R.id.text_itemname_report);
            tvqty = itemView.findViewById(R.id.text_itemqty_report);
            tvin = itemView.findViewById(R.id.text_in);
            tvout = itemView.findViewById(R.id.text_out);
            tvItem = itemView.findViewById(R.id.text_item_report);
            image_item = itemView.findViewById(R.id.image_item_report);
            mainView = itemView.findViewById(R.id.linear_view);
            cardColor = itemView.findViewById(R.id.card_color_report);
            imageview = itemView.findViewById(R.id.imageview);

        }
    }

    public Recycle_show_report(Context context, List<Item> myList) {
        // Assigns the static fields through this, so a second adapter overwrites the first one's
        // list and context.
        this.context = context;
        this.myList = myList;

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_show_report, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {

        // Badge tints; nextInt(10) below only ever picks indices 0 to 9.
        String strArray[] = {"#D44638", "#EDA306", "#20A464", "#1BA261", "#F5BA14", "#60BE90",
                "#5763AB", "#FF8C00", "#138808", "#1F8456", "#0DACF4", "#FAFAFA", "#B23121",
                "#222C65", "#91BFFF", "#F58459"};

        dbHelper = new DatabaseHelper(context);
        // Stock at or below zero is red. Stock above zero but at or below minqty is orange, for
        // example stock 3 with minqty 5. Otherwise the card is white, whatever it showed before.
        if (myList.get(position).getStock() <= 0) {
            holder.cardColor.setCardBackgroundColor(ContextCompat.getColor(context, R.color.material_red));
        } else if (myList.get(position).getStock() <= myList.get(position).getMinqty()) {
            holder.cardColor.setCardBackgroundColor(ContextCompat.getColor(context, R.color.material_orange));
        } else {
            holder.cardColor.setCardBackgroundColor(Color.WHITE);
        }

        // Title and quantity come from the outstock fields of Item, not from getName.
        holder.tvH.setText(myList.get(position).getOutstock_name());
        holder.tvqty.setText(myList.get(position).getOutstock_qty());

        // A missing price shows 0 instead of empty text.
        if(myList.get(position).getOutstock_price()==null){
            holder.textOutstockPrice.setText("0");
        }else {
            holder.textOutstockPrice.setText(myList.get(position).getOutstock_price());
        }


        // An icon file that exists and decodes takes priority. Otherwise the first letter shows.
        final String icon = myList.get(position).getOutstock_icon();
        Bitmap bmp = icon == null ? null : BitmapFactory.decodeFile(icon);
        if (bmp != null) {
            File f = new File(icon);
            if (f.exists()) {
                holder.image_item.setVisibility(View.VISIBLE);
                holder.tvItem.setVisibility(View.GONE);
                holder.imageview.setVisibility(View.GONE);
                // Scaled to 100 by 100 pixels without filtering.
                Bitmap immagex = Bitmap.createScaledBitmap(bmp, 100, 100, false);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                immagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
                holder.image_item.setImageBitmap(immagex);
            }
        }else {
            holder.image_item.setVisibility(View.GONE);
            holder.tvItem.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.VISIBLE);
            Random r = new Random();
            // A new random tint on each bind, so a card's colour can change when it is rebound.
            int i1 = r.nextInt(10 - 0) + 0;

            // Needs a non-empty outstock name; substring(0, 1) throws on an empty string.
            String name = (myList.get(position).getOutstock_name()).substring(0, 1);
            holder.tvItem.setText(name);
            holder.imageview.setColorFilter(Color.parseColor(strArray[i1]));
        }
        holder.pos = position;
    }

    public void addItem(Item dataObj) {
        // Appends and notifies the new last index; with 4 rows already present that is index 4.
        myList.add(myList.size(), dataObj);
        notifyItemInserted(myList.size() - 1);
    }

    public void deleteItem(int index) {
        // Removes from the shared list only; later rows shift down by one and RecyclerView
        // animates the removal.
        myList.remove(index);
        notifyItemRemoved(index);
    }

    public interface MyClickListener {
        public void onItemClick(int position);
    }

    /**
     * Stored in a static field, so the listener is shared by all instances.
     */
    public void setOnItemClickListener(MyClickListener clickListener) {
        this.myClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

}
