/*
 * Lists stock items in a RecyclerView, each card tinted by stock level and showing the name, the
 * minimum quantity, a formatted creation date and either the item's icon or a letter badge.
 * Tapping a card does nothing while AppClass.tabSelected is 0. Otherwise a popup offers edit,
 * which is passed to the static MyClickListener, or remove. After confirmation, remove deletes the
 * icon file, the database item and the list entry, then refreshes the whole list. The list and the
 * listener are static, so every instance shares them.
 */
package com.telrorio.actiStock.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrorio.actiStock.Items.AppClass;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Random;

public class Recycle_show_stock extends RecyclerView.Adapter<Recycle_show_stock.DataObjectHolder> {

    private static String LOG_TAG = "RecycleAdapter";
    public static Item item;
    /**
     * Static, so any new instance replaces the list used by every instance, including the remove
     * dialog.
     */
    public static List<Item> myList;
    public Context context;
    /**
     * Set in onBindViewHolder, which runs before any click listener exists on a card, so remove
     * always finds it assigned.
     */
    DatabaseHelper dbHelper;
    final int in = 1;
    final int out = 2;
    private static final int AD_TYPE = 1;
    private static final int CONTENT_TYPE = 0;


    /**
     * Static, so setting it on any instance sets it for all.
     */
    private static MyClickListener myClickListener;

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvH, tvqty, tvdate, tvItem;
        ImageView image_item;
        LinearLayout linearView;
        View viewLine;
        RelativeLayout viewRlay;
        CardView cardColor;
        LinearLayout rlView;
        CircleImageView imageview;
        /**
         * Bind-time position; the popup uses getAdapterPosition instead.
         */
        int pos = 0;
        LinearLayout adLayout;


        public DataObjectHolder(View itemView) {
            super(itemView);
            tvH = itemView.findViewById(R.id.text_itemname);
            tvqty = itemView.findViewById(R.id.text_itemqty);
            tvdate = itemView.findViewById(R.id.text_itemdate);
            tvItem = itemView.findViewById(R.id.text_item);
            image_item = itemView.findViewById(R.id.image_item);
            linearView = itemView.findViewById(R.id.linear_view);
            cardColor = itemView.findViewById(R.id.card_color);
            rlView = itemView.findViewById(R.id.rl_view);
            viewLine = itemView.findViewById(R.id.view_line);
            viewRlay = itemView.findViewById(R.id.view_rlay);
            imageview = itemView.findViewById(R.id.imageview);
            adLayout = itemView.findViewById(R.id.ads_view_item);

        }
    }

    public Recycle_show_stock(Context context, List<Item> myList) {
        this.context = context;
        this.myList = myList;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_show_item, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);

        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {

        // Only the first ten tints are ever chosen, since nextInt(10) yields 0 to 9.
        String strArray[] = {"#D44638", "#EDA306", "#20A464", "#1BA261", "#F5BA14", "#60BE90",
                "#5763AB", "#FF8C00", "#138808", "#1F8456", "#0DACF4", "#FAFAFA", "#B23121",
                "#222C65", "#91BFFF", "#F58459"};

        // Recreated on each bind. Remove uses the latest one.
        dbHelper = new DatabaseHelper(context);



        // Red when stock is at or below zero. Orange when stock is above zero but at or below
        // minqty. Otherwise white, so a recycled card drops its earlier colour.
        if (myList.get(position).getStock() <= 0) {
            holder.cardColor.setCardBackgroundColor(ContextCompat.getColor(context, R.color.material_red));
        } else if (myList.get(position).getStock() <= myList.get(position).getMinqty()) {
            holder.cardColor.setCardBackgroundColor(ContextCompat.getColor(context, R.color.material_orange));
        } else {
            holder.cardColor.setCardBackgroundColor(Color.WHITE);
        }

        holder.tvH.setText(myList.get(position).getName());
        // The quantity slot shows minqty, the same threshold used for the orange tint, converted
        // to a String.
        holder.tvqty.setText(myList.get(position).getMinqty() + "");
        // The date text is AppClass.getUserDate applied to the stored creation value.
        holder.tvdate.setText(AppClass.getUserDate(myList.get(position).getCreated()));

        // An icon file that exists and decodes takes priority. Otherwise the first letter shows.
        final String icon = myList.get(position).getIcon();
        Bitmap bmp = icon == null ? null : BitmapFactory.decodeFile(icon);
        if (bmp != null) {
            File f = new File(icon);
            if (f.exists()) {
                holder.image_item.setVisibility(View.VISIBLE);
                holder.imageview.setVisibility(View.GONE);
                holder.tvItem.setVisibility(View.GONE);
                // Scaled to a fixed 100 by 100 pixels without filtering.
                Bitmap immagex = Bitmap.createScaledBitmap(bmp, 100, 100, false);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                immagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
                holder.image_item.setImageBitmap(immagex);
            }
        } else {
            holder.image_item.setVisibility(View.GONE);
            holder.imageview.setVisibility(View.VISIBLE);
            holder.tvItem.setVisibility(View.VISIBLE);
            Random r = new Random();
            // A new random tint on each bind, so a card's colour can change when it is rebound.
            int i1 = r.nextInt(10 - 0) + 0;

            // Needs a non-empty name; substring(0, 1) throws on an empty one.
            String name = (myList.get(position).getName()).substring(0, 1);
            holder.tvItem.setText(name);
            holder.imageview.setColorFilter(Color.parseColor(strArray[i1]));
        }

        holder.pos = position;

        // Set on every bind, replacing the listener left from the holder's previous row.
        holder.linearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While AppClass.tabSelected is 0 the tap is ignored and no menu opens.
                if (AppClass.tabSelected == 0) {
                    return;
                }
                // The popup is anchored to this card's date text.
                PopupMenu popup = new PopupMenu(context, holder.tvdate);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_edit, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(android.view.MenuItem item) {
                        // The row's position now, as rows removed since its bind have moved it.
                        final int position = holder.getAdapterPosition();
                        switch (item.getItemId()) {

                            case R.id.action_edit:

                                if (myClickListener != null) {
                                    // Passes the adapter's context and the row's current
                                    // position.
                                    myClickListener.onItemClick(context, position);
                                }
                                break;
                            case R.id.action_remove:

                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // The icon file is deleted first when a path is set.
                                                // The boolean result of delete is not checked, so a
                                                // missing file does not stop the removal.
                                                if (myList.get(position).getIcon() != null) {
                                                    File f = new File(myList.get(position).getIcon());
                                                    f.delete();
                                                }

                                                // The database row is removed by id before the list
                                                // entry, while position still points at the right
                                                // element.
                                                dbHelper.deleteItem(myList.get(position).getId());

                                                myList.remove(position);
                                                // A full refresh, so every visible card rebinds with
                                                // its new position.
                                                notifyDataSetChanged();

                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:

                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                                // Logs the position and name before the dialog is built.
                                Log.v("rvShowStock", "posi - " + position + ", name - " + myList.get(position).getName());
                                // An exception while building or showing the dialog is logged
                                // instead of propagating, and the row then stays.
                                try {
                                    builder.setMessage("Are you Sure to Remove " + myList.get(position).getName() + " ?").setPositiveButton("Yes", dialogClickListener)
                                            .setNegativeButton("No", dialogClickListener).show();
                                } catch (Exception e) {
                                    Log.v("rvShowStock", "error - " + e.getMessage());
                                }

                                break;
                        }
                        // Every menu id is reported as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });


    }

    public void addItem(Item dataObj) {
        // Appends to the shared static list and notifies the new last index.
        myList.add(myList.size(), dataObj);
        notifyItemInserted(myList.size() - 1);
    }

    public void deleteItem(int index) {
        // Removes from the list only; the database item and its icon file stay.
        myList.remove(index);
        notifyItemRemoved(index);
    }


    /**
     * Edit callback; receives the adapter's context along with the row position.
     */
    public interface MyClickListener {
        public void onItemClick(Context context, int position);


    }

    public void setOnItemClickListener(MyClickListener clickListener) {
        this.myClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }


}
