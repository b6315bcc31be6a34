/*
 * Binds each item of a shared list into a card with the item's name, its current stock, and its
 * totals in and out, both read from DatabaseHelper by item id. The card colour compares stock with
 * the item's minimum quantity. The avatar is the item's image file scaled to 100 by 100 when it
 * decodes, and otherwise the first letter of the name on a random colour. addItem and deleteItem
 * change the shared list and notify the view of the one position they touch.
 */
package com.telrorio.actiStock.Adapters;

import android.content.Context;
import android.content.Intent;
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

import com.telrorio.actiStock.Activities.LogActivity;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Random;


/**
 * Lists items with current stock and their in and out totals; tapping a row opens LogActivity for
 * that item. The list is static, so every instance shares the one passed to the most recent
 * constructor.
 */
public class Recycle_show_ProductInOut extends RecyclerView.Adapter<Recycle_show_ProductInOut.DataObjectHolder> {
    private static String LOG_TAG = "RecycleAdapter";
    private static MyClickListener myClickListener;
    /**
     * Used to build the DatabaseHelper, resolve card colours and start the activity on a click.
     */
    public Context context;
    public static List<Item>myList;
    public static Item item;
    DatabaseHelper dbHelper;

    /**
     * Codes passed to getInOutStock: 1 for the total shown as in, 2 for the total shown as out.
     */
    final int in = 1;
    final int out = 2;


    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvH, tvqty, tvin, tvout,tvItem;
        int pos = 0;
        LinearLayout mainView;
        CardView cardColor;
        ImageView image_item;
        CircleImageView imageview;
        public DataObjectHolder(View itemView) {
            super(itemView);

            tvH = itemView.findViewById(R.id.text_itemname_report);
            tvqty = itemView.findViewById(R.id.text_itemqty_report);
            tvin = itemView.findViewById(R.id.text_in);
            tvout = itemView.findViewById(R.id.text_out);
            tvItem= itemView.findViewById(R.id.text_item_report);
            image_item= itemView.findViewById(R.id.image_item_report);
            mainView = itemView.findViewById(R.id.linear_view);
            cardColor = itemView.findViewById(R.id.card_color_report);
            imageview = itemView.findViewById(R.id.imageview);

        }


    }

    /**
     * Appends at the end and notifies that index. For example, a list of 3 gets the item at index
     * 3, and notifyItemInserted(3) follows. Because the list is static, every instance sees the
     * new row.
     */
    public void addItem(Item dataObj) {
        myList.add(myList.size(), dataObj);
        notifyItemInserted(myList.size() - 1);
    }

    /**
     * The index must be from 0 to size minus 1, or List.remove throws IndexOutOfBoundsException
     * before any notification.
     */
    public void deleteItem(int index) {
        myList.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Keeps the caller's list reference and does not copy it. Later changes made by the caller
     * show up only after a notify call on this adapter.
     */
    public Recycle_show_ProductInOut(Context context, List<Item> myList) {

        this.context = context;
        this.myList = myList;

    }

    @Override
    public Recycle_show_ProductInOut.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_show_product_inout, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;

    }


    @Override
    public void onBindViewHolder(final Recycle_show_ProductInOut.DataObjectHolder holder, final int position) {
        String[] color_array_2 = {"#D44638", "#EDA306", "#20A464", "#1BA261", "#F5BA14", "#60BE90", "#5763AB","#FF8C00","#138808","#1F8456","#0DACF4","#FAFAFA","#B23121","#222C65","#91BFFF","#F58459"};
        // A new helper is made on each bind and kept in the field, replacing the previous one.
        dbHelper = new DatabaseHelper(context);

        // Out of stock is red, at or below the minimum quantity is orange, and above it white
        if(myList.get(position).getStock() <= 0){
            holder.cardColor.setCardBackgroundColor(ContextCompat.getColor(context, R.color.material_red));
        }else if(myList.get(position).getStock() <= myList.get(position).getMinqty()) {
            holder.cardColor.setCardBackgroundColor(ContextCompat.getColor(context, R.color.material_orange));
        }else {
            holder.cardColor.setCardBackgroundColor(Color.WHITE);
        }

        holder.tvH.setText(myList.get(position).getName());
        // Adding "" turns the number into text; setText with a bare int would read it as a
        // resource id.
        holder.tvqty.setText(myList.get(position).getStock()+"");
        // Spaces pad the count on both sides; the in total is fetched with code 1 and the out
        // total below with code 2.
        holder.tvin.setText(" "+dbHelper.getInOutStock(in, myList.get(position).getId())+" ");
        holder.tvout.setText(" "+dbHelper.getInOutStock(out, myList.get(position).getId())+" ");

        String icons = myList.get(position).getIcon();
        // A null path skips decoding. decodeFile gives null when the file is missing or cannot be
        // decoded, which leads to the letter branch.
        Bitmap bitmap = icons == null ? null : BitmapFactory.decodeFile(icons);

        // A path whose file is missing or does not decode shows the letter, as no path does.
        if (bitmap != null) {
            if (new File(icons).exists()) {
                holder.image_item.setVisibility(View.VISIBLE);
                holder.tvItem.setVisibility(View.GONE);
                holder.imageview.setVisibility(View.GONE);
                ByteArrayOutputStream stream;
                // Scales to exactly 100 by 100 pixels whatever the source aspect ratio; false
                // turns filtering off.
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
            // Gives 0 to 9, so only the first ten of the sixteen colours are used. A row can
            // change colour each time it is rebound.
            int n = rand.nextInt(10)+0;
            String name = myList.get(position).getName();
            // Takes the first character of the name, so the name must have at least one character.
            String sub = name.substring(0, 1);
            holder.tvItem.setText(sub);
            holder.imageview.setColorFilter(Color.parseColor(color_array_2[n]));
        }

        // Kept on the holder, but the click below reads the position again rather than using this
        // value.
        holder.pos = position;
        // Set again on every bind, so a recycled holder does not keep the listener of the row it
        // showed before.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LogActivity.class);
                // Uses the row's position now, so rows removed since its bind do not shift the id.
                intent.putExtra("id", myList.get(holder.getAdapterPosition()).getId());
                context.startActivity(intent);
            }
        });

    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
       this.myClickListener = myClickListener;
    }
    @Override
    public int getItemCount() {
        // Size of the static list, shared by every instance.
        return myList.size();
    }
    public interface MyClickListener {
        void onItemClick(int position);
    }


}
