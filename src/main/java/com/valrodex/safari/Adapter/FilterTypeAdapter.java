/*
 * Lists product types as checkbox rows for a filter and keeps the choices in SQLite through
 * DatabaseHandler. Binding asks the database whether the type's id is stored under the key "0" and
 * ticks the box to match, while a tap flips the box and writes the change to the same store, so
 * the choice survives recycling and rebinding.
 */
package com.valrodex.safari.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.ModelClass.FilterProductType;
import com.valrodex.safari.R;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

public class FilterTypeAdapter extends RecyclerView.Adapter<FilterTypeAdapter.ViewHolder>{
    public Context context;
    public List<FilterProductType> filterProductTypes = null;
    public DatabaseHandler sq_db;
    /**
     * Both fields are shared by all rows and overwritten on every bind and click, so they hold
     * only the last row handled.
     */
    public String Item_ID;
    public String Saved_ID;

    //constructor
    public FilterTypeAdapter(Context context, List<FilterProductType> filterProductTypes) {
        this.context = context;
        this.filterProductTypes = filterProductTypes;
        sq_db = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_type_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        holder.filter_item_name.setText(filterProductTypes.get(position).getName());

        //SQlite check for old selected items
        Item_ID = filterProductTypes.get(position).getId().toString();
        // A non-null result means this type's id is stored and the row is ticked; any null leaves
        // it unticked, clearing what a recycled holder carried over.
        Saved_ID = sq_db.getTypeFiltreListStatus("0", Item_ID);
        if (Saved_ID != null) {
            holder.filter_item_checkbox.setChecked(true);
        } else {
            holder.filter_item_checkbox.setChecked(false);
        }

        //region if RecyclerView is clickable
        holder.itemView.setOnClickListener(v -> {
            // on clicking particular item in recyclerview we toggle its filter selection
            Item_ID = filterProductTypes.get(position).getId().toString();

            // The on-screen box, not a fresh database read, picks the direction: ticked removes
            // the id, unticked adds it, which stays correct only because each bind syncs the box
            // first.
            if (holder.filter_item_checkbox.isChecked()) {
                holder.filter_item_checkbox.setChecked(false);
                sq_db.removeFromTypeFiltreList("0", Item_ID);
            } else {
                holder.filter_item_checkbox.setChecked(true);
                // Stored immediately, so a later bind of this type shows it ticked.
                sq_db.addTypeFilterList("0", Item_ID);
            }

        });
        //endregion

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return filterProductTypes.size();
    }

    /**
     * Reuses the filter_type_item layout, so it finds the same two views as the brand rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView filter_item_name;
        public CheckBox filter_item_checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            filter_item_checkbox = itemView.findViewById(R.id.filter_item_checkbox);
            filter_item_name = itemView.findViewById(R.id.filter_item_name);
        }
    }

}
