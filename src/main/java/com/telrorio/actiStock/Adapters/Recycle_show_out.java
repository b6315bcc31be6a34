/*
 * Shows stock movement rows (InOut) in a RecyclerView, each card with name, quantity, creation
 * date and either the item's icon or its first letter on a tinted circle. Every bind also sums the
 * sale price of all rows in the list and stores the whole-number total under out_stock_price in
 * the "pref" shared preferences. Tapping a card opens an edit/remove popup. Edit is handed to the
 * registered SetOnItemClickListner. Remove deletes the row from the database and the list, then
 * rebinds every visible card, which stores the total again. The list passed in is held by
 * reference, so changes made here also change the caller's list.
 */
package com.telrorio.actiStock.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrorio.actiStock.Items.InOut;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Random;

public class Recycle_show_out  extends RecyclerView.Adapter <Recycle_show_out.DataObjectHolder> {

    private static String LOG_TAG = "RecycleAdapter";
    public static InOut io;
    /**
     * Backing rows; addItem, deleteItem and the remove dialog change this list in place.
     */
    public List<InOut> myList;
    public Context context;
    DatabaseHelper dbHelper;
    final int in = 1;
    final int out = 2;
    /**
     * Opened once in the constructor from the private "pref" file and used to store
     * out_stock_price.
     */
    SharedPreferences pref;
    /**
     * Last computed total of all rows' sale prices, truncated toward zero.
     */
    int count = 0;
    /**
     * Receives edit taps; while it is null, choosing edit does nothing.
     */
    private SetOnItemClickListner setOnItemClickListner;


    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvH, tvqty, tvdate, tvItem;
        ImageView image_item;
        LinearLayout mainView;
        CircleImageView imageview;
        int pos = 0;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvH = itemView.findViewById(R.id.text_itemname_in);
            tvqty = itemView.findViewById(R.id.text_itemqty_in);
            tvdate = itemView.findViewById(R.id.text_itemdate_in);
            mainView = itemView.findViewById(R.id.linear_view);
            tvItem = itemView.findViewById(R.id.text_item_in);
            image_item = itemView.findViewById(R.id.image_item_in);
            imageview = itemView.findViewById(R.id.imageview);

        }
    }

    public Recycle_show_out(Context context, List<InOut> myList) {
        this.context = context;
        this.myList = myList;
        pref = this.context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_show_in, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {

        // A new helper is created on every bind. The remove dialog uses whichever one was created
        // last.
        dbHelper = new DatabaseHelper(context);

        // Tints for the letter badge. Only indices 0 to 9 are ever picked below, since nextInt(10)
        // returns 0 through 9.
        String strArray[] = {"#D44638", "#EDA306", "#20A464", "#1BA261", "#F5BA14", "#60BE90",
                "#5763AB", "#FF8C00", "#138808", "#1F8456", "#0DACF4", "#FAFAFA", "#B23121",
                "#222C65", "#91BFFF", "#F58459"};

        // Looks up the item this movement refers to, for its icon and badge letter; the rest of
        // the card comes from the movement row itself.
        Item item = dbHelper.getItemsByIdItem(myList.get(position).getRefid());

        // count is rebuilt on each bind from every row's price, read as the decimal it is stored
        // as, and kept as a whole number. For example, rows priced 10.0 and 5.0 leave 15 under
        // out_stock_price. A price that does not parse, such as null, is logged and skipped.
        // commit() writes synchronously.
        double total = 0;
        for (InOut row : myList) {
            try {
                total += Double.parseDouble(row.getSalePrice());
            }catch (Exception e){
                Log.v("rvOUT","-error "+e.getMessage());
            }
        }
        // The cast truncates toward zero, so a total of 15.75 is stored as 15.
        count = (int) total;
        Log.v("rvOUT", count + "");
        pref.edit().putInt("out_stock_price", count).commit();
        holder.tvH.setText(myList.get(position).getName());
        // Concatenating an empty string makes sure setText receives a String.
        holder.tvqty.setText(myList.get(position).getQty() + "");
        holder.tvdate.setText(myList.get(position).getCreated());
        // An icon file that exists and decodes takes priority. Otherwise the first letter shows.
        final String icon = item.getIcon();
        Bitmap bmp = icon == null ? null : BitmapFactory.decodeFile(icon);
        if (bmp != null) {
            File f = new File(icon);
            if (f.exists()) {
                holder.image_item.setVisibility(View.VISIBLE);
                holder.imageview.setVisibility(View.GONE);
                holder.tvItem.setVisibility(View.GONE);
                // Scaled to 100 by 100 pixels without filtering before display.
                Bitmap immagex = Bitmap.createScaledBitmap(bmp, 100, 100, false);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                immagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
                holder.image_item.setImageBitmap(immagex);
            }
        }else {
            holder.image_item.setVisibility(View.GONE);
            holder.imageview.setVisibility(View.VISIBLE);
            holder.tvItem.setVisibility(View.VISIBLE);
            Random r = new Random();
            // A fresh random tint on each bind, so the same row can change colour when it is
            // rebound.
            int i1 = r.nextInt(10 - 0) + 0;
            // Needs a non-empty item name; substring(0, 1) throws on an empty one.
            String name = (item.getName()).substring(0, 1);
            holder.tvItem.setText(name);
            holder.imageview.setColorFilter(Color.parseColor(strArray[i1]));

        }

        // Kept on the holder; the click handler asks for getAdapterPosition instead.
        holder.pos = position;
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position now, as removals may have moved it since this bind.
                showMoreOption(holder.getAdapterPosition(), v, holder.tvdate);

            }
        });

    }

    public void showMoreOption(final int position, View view, TextView tvTitle) {
        // Anchored to the text view the caller passes in, not to the tapped view.
        PopupMenu popup = new PopupMenu(context, tvTitle);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_edit, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_edit:

                        if (setOnItemClickListner != null) {
                            // Only hands the position to the listener; the list is not changed
                            // here.
                            setOnItemClickListner.onItemClick(position);
                        }
                        break;

                    case R.id.action_remove:

                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // The stored total is cleared; the next binds rebuild it
                                        // from the rows left.
                                        pref.edit().remove("out_stock_price").commit();
                                        // Deletes by the row's database id, then drops the list
                                        // entry at the position taken when the card was tapped.
                                        dbHelper.deleteInOut(myList.get(position).getId());

                                        myList.remove(position);
                                        // A full refresh rather than notifyItemRemoved, so every
                                        // visible row rebinds and the sale-price total is rebuilt
                                        // and stored again. If no rows remain, nothing binds and
                                        // out_stock_price stays removed.
                                        notifyDataSetChanged();

                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:

                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Are you Sure to Remove ?").setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener).show();

                        break;

                }
                // Returns true for every menu id, marking the click as handled.
                return true;
            }
        });
        popup.show();
    }

    public void addItem(InOut dataObj) {
        // Appends at the end and notifies that one index; with 3 rows already present the new one
        // is index 3. The database and the stored total are not touched here.
        myList.add(myList.size(), dataObj);
        notifyItemInserted(myList.size() - 1);
    }

    public void deleteItem(int index) {
        // Removes from the list only; the row stays in the database and the stored total is
        // unchanged.
        myList.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public void setOnItemClickListener(SetOnItemClickListner clickListener) {
        this.setOnItemClickListner = clickListener;
    }

    /**
     * Callback for the popup's edit action, given the adapter position of the tapped row.
     */
    public interface SetOnItemClickListner {
        void onItemClick(int position);
    }

}
