/*
 * Lists stock movement rows, each with its own name, quantity and creation date, and the avatar of
 * the item its refid points to in DatabaseHelper. Each bind also sums the sale price of every row
 * in the shared list and stores the whole-number result under "in_stock_price" in the "pref"
 * preferences. Tapping a row opens a popup menu. Edit hands the position to the listener set
 * through setOnItemClickListener. Remove asks for confirmation, then deletes the row from the
 * database and the list and redraws every row.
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

@SuppressWarnings("ALL")
public class Recycle_show_in extends RecyclerView.Adapter<Recycle_show_in.DataObjectHolder> {

    private static String LOG_TAG = "RecycleAdapter";
    /**
     * Static, so the latest setOnItemClickListener call on any instance is the one the edit action
     * reaches.
     */
    private static SetOnItemClickListner setOnItemClickListner;
    public static Context context;
    public static List<InOut> myList;
    public static InOut io;
    static DatabaseHelper dbHelper;

    final int in = 1;
    final int out = 2;
    /**
     * Sum of the sale prices of the rows in the list, rebuilt on every bind.
     */
    int count =0;
    /**
     * Opened in the constructor, then written on each bind and cleared on remove.
     */
    SharedPreferences pref;


    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvH, tvqty, tvdate,tvItem;

        LinearLayout mainView;
        int pos = 0;
        ImageView image_item;
        CircleImageView imageview;
        public DataObjectHolder(View itemView) {
            super(itemView);

            tvH = itemView.findViewById(R.id.text_itemname_in);
            tvqty = itemView.findViewById(R.id.text_itemqty_in);
            tvdate = itemView.findViewById(R.id.text_itemdate_in);
            mainView = itemView.findViewById(R.id.linear_view);
            tvItem= itemView.findViewById(R.id.text_item_in);
            image_item= itemView.findViewById(R.id.image_item_in);
            imageview = itemView.findViewById(R.id.imageview);

        }


    }

    /**
     * Appends at the end and notifies that index. It touches neither the database nor the stored
     * total.
     */
    public void addItem(InOut dataObj) {
        myList.add(myList.size(), dataObj);
        notifyItemInserted(myList.size() - 1);
    }

    /**
     * Removes from the list and the view only; unlike the menu's remove, the database row stays.
     */
    public void deleteItem(int index) {
        myList.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Context must not be null, since the preferences are opened from it here.
     */
    public Recycle_show_in(Context context, List<InOut> myList) {

        this.context = context;
        this.myList = myList;
        pref=context.getSharedPreferences("pref",Context.MODE_PRIVATE);

    }

    @Override
    public Recycle_show_in.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_show_in, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;

    }


    @Override
    public void onBindViewHolder(final Recycle_show_in.DataObjectHolder holder, final int position) {
        dbHelper = new DatabaseHelper(context);
        String[] color_array_2 = {"#D44638", "#EDA306", "#20A464", "#1BA261", "#F5BA14", "#60BE90", "#5763AB","#FF8C00","#138808","#1F8456","#0DACF4","#FAFAFA","#B23121","#222C65","#91BFFF","#F58459"};
        // The item this movement refers to. Its icon and name drive the avatar, while the row's
        // own name fills the text.
        final Item tempItem = dbHelper.getItemsByIdItem(myList.get(position).getRefid());
        // Total of the listed sale prices, kept in preferences
        double total = 0;
        // The sum covers the whole list, not only the bound row, so every bind of the same list
        // stores the same total.
        for (InOut row : myList) {
            try {
                // The sale price is decimal text such as "30.0"; the total is kept as a whole
                // number. An empty string or null is caught below and adds nothing. For example,
                // "10.5" and "25.5" give 36.
                total += Double.parseDouble(row.getSalePrice());
            }catch (Exception e){
                Log.v("rvIN","-error "+e.getMessage());
            }
        }
        // The cast drops the fraction toward zero: 10.4 and 25.3 give 35.7, stored as 35. A sum
        // beyond the int range becomes Integer.MAX_VALUE.
        count = (int) total;
        Log.v("rvIN", "-" + count);
        // commit writes at once on this thread; its boolean result is not checked.
        pref.edit().putInt("in_stock_price", count).commit();

        holder.tvH.setText(myList.get(position).getName());
        holder.tvqty.setText(myList.get(position).getQty()+"");
        holder.tvdate.setText(myList.get(position).getCreated());
        String icons = tempItem.getIcon();
        Bitmap bitmap = icons == null ? null : BitmapFactory.decodeFile(icons);

        // A path whose file is missing or does not decode shows the letter, as no path does.
        if (bitmap != null) {
            if (new File(icons).exists()) {
                holder.image_item.setVisibility(View.VISIBLE);
                holder.imageview.setVisibility(View.GONE);
                holder.tvItem.setVisibility(View.GONE);
                ByteArrayOutputStream stream;
                // Forces 100 by 100 pixels without filtering.
                bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                holder.image_item.setImageBitmap(bitmap);
            }
        } else {
            // No icon: show the first letter of the name on a random colour
            holder.image_item.setVisibility(View.GONE);
            holder.imageview.setVisibility(View.VISIBLE);
            holder.tvItem.setVisibility(View.VISIBLE);
            Random rand = new Random();
            // Gives 0 to 9, so only the first ten of the sixteen colours appear, and the colour
            // may differ on each bind.
            int n = rand.nextInt(10)+0;
            String name = tempItem.getName();
            // The letter comes from the referenced item's name, which can differ from the row name
            // shown beside it.
            String sub = name.substring(0, 1);
            holder.tvItem.setText(sub);
            holder.imageview.setColorFilter(Color.parseColor(color_array_2[n]));
        }

        holder.pos = position;

        // Replaced on every bind so a recycled holder acts on its current row.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchors the popup to the date text. The clicked view is passed in but not used
                // for placement. The row's position now is passed, as removals may have moved it.
                showMoreOption(holder.getAdapterPosition(), view,holder.tvdate);
            }
        });

    }

    /**
     * Written to the static field, so it replaces any listener set through another instance.
     */
    public void setOnItemClickListener(SetOnItemClickListner setOnItemClickListner){
        Recycle_show_in.setOnItemClickListner = setOnItemClickListner;
    }


    public interface SetOnItemClickListner{
        void onItemClick(int position);
    }

    /**
     * Shows the edit and remove menu for the row at the given position.
     */
    public void showMoreOption(final int position, View view, TextView anchor) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);


        MenuInflater menuInflater = popupMenu.getMenuInflater();
        // menu_edit supplies the action_edit and action_remove ids handled below; any other id
        // does nothing.
        menuInflater.inflate(R.menu.menu_edit, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {

                    case R.id.action_edit: {
                        // With no listener set, edit does nothing; the adapter itself changes no
                        // data here.
                        if (setOnItemClickListner != null)
                            setOnItemClickListner.onItemClick(position);

                        break;
                    }
                    case R.id.action_remove: {
                        // One listener serves both buttons, and only the positive one acts; "No"
                        // just closes the dialog.
                        DialogInterface.OnClickListener dialogInterface = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(which == DialogInterface.BUTTON_POSITIVE) {
                                    // Drops the stored total so the next binds rebuild it from
                                    // the rows left.
                                    pref.edit().remove("in_stock_price").commit();
                                    // The id is read before the row leaves the list. Removing
                                    // first would make the same index point at the next row and
                                    // delete that row's record instead.
                                    dbHelper.deleteInOut(myList.get(position).getId());
                                    myList.remove(position);
                                    // Rebinds every row rather than one removal, so positions
                                    // captured in later menus match the shortened list.
                                    notifyDataSetChanged();
                                }
                            }
                        };
                        new AlertDialog.Builder(context)
                                .setMessage("Are you Sure to Remove ?")
                                .setPositiveButton("Yes",dialogInterface)
                                .setNegativeButton("No",dialogInterface)
                                .show();

                        break;
                    }
                }

                // True for every menu item, which marks the click as handled.
                return true;
            }
        });
        popupMenu.show();
    }
    @Override
    public int getItemCount() {
        return myList.size();
    }


}
