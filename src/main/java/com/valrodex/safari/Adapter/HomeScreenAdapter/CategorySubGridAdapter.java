/*
 * Shows the subcategory tiles nested inside one home-page category tile, each with a name and an
 * image, tinted with the color passed in by the parent row. Tapping a tile with a non-zero
 * subcategory id does three things. It clears the shared sort and filter state in Constants and
 * the database. It records the parent's category id and this subcategory id as the listing target.
 * It then adds the product listing fragment over nav_host_fragment on the back stack.
 */
package com.valrodex.safari.Adapter.HomeScreenAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.HomeSubCategId;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductCallFragment.ProductCallFragment;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySubGridAdapter extends RecyclerView.Adapter<CategorySubGridAdapter.ViewHolder> {

    /**
     * color and mainId are fixed for the adapter by the parent row. The other strings are
     * overwritten on each bind or click and hold the last row touched.
     */
    public String name, image, category_Id, product_Id, mainId, color;
    public Fragment fragment = null;
    public Context context;
    public DatabaseHandler sq_db;
    public List<HomeSubCategId> mobSubcategoryGridInfo = null;


    /**
     * color must not be null, because onBindViewHolder calls equals on it. The list must not be
     * null either, since getItemCount reads its size.
     */
    public CategorySubGridAdapter(Context context,String color,String mainId, List<HomeSubCategId> mobSubcategoryGridInfo) {
        this.mobSubcategoryGridInfo = mobSubcategoryGridInfo;
        this.color = color;
        this.mainId = mainId;
        this.context = context;
        sq_db = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public CategorySubGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_sub_grid_item, parent, false);
        return new CategorySubGridAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategorySubGridAdapter.ViewHolder holder, int position) {
        // Every tile in this grid gets the same tint, for example "#3F51B5" from the parent. An
        // unparseable color throws inside parseColor and is swallowed, leaving the card's
        // background as it was.
        if (!color.equals("")) {
            try {
                holder.sub_cat_card.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            } catch (IllegalArgumentException iae) {

            }
        }
        name = mobSubcategoryGridInfo.get(position).getName();
        // getUrl() must not be null. An empty URL clears the image view. centerCrop
        // fills the tile and trims the edges.
        if (!mobSubcategoryGridInfo.get(position).getUrl().equals("")) {
            image = mobSubcategoryGridInfo.get(position).getUrl();
            Glide.with(context).load(image).centerCrop().into(holder.cat_sub_grid_image);
        } else {
            Glide.with(context).clear(holder.cat_sub_grid_image);
        }
        holder.cat_sub_grid_name.setText(name);

        // The subcategory id is read from the list when the tap happens, using the position
        // captured at bind time.
        holder.itemView.setOnClickListener(view -> {
            category_Id = String.valueOf(mobSubcategoryGridInfo.get(position).getSubCategId());
            // The shared sort and filter state is reset so the listing opens unfiltered, as the
            // parent category tile does.
            Constants.Sort = "";
            Constants.SortValue = "";
            Constants.filterbrands = null;
            Constants.filterproductTypes = null;
            Constants.jsonFilterObject = new JSONObject();
            Constants.Brand_ID = new JSONArray();
            Constants.Productes_TYPE = new JSONArray();
            sq_db.deleteBrandFilter("0");
            sq_db.deleteTypeFilter("0");
            // On JSONException the error is only logged and the filter object may lack these keys.
            try {
                Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A subcategory id of 0 never navigates, but the filters above have already been
            // cleared by then. Example: with mainId "7" and subCategId 15, the listing gets main
            // id "7" and sub id "15".
            if (!category_Id.equals("0")){
                Constants.ChildAvilable = false;
                    Constants.ApiMainCategory_ID = mainId;
                    Constants.ApiSubCategory_ID = category_Id;
                    fragment = new ProductCallFragment();
                    loadFragment(fragment);
            }
        });
    }

    /**
     * The context must be a FragmentActivity for the cast to succeed. The fragment is added over
     * the current screen, with a back-stack entry so Back pops it.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.nav_host_fragment,fragment,"SubFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public int getItemCount() {
        return mobSubcategoryGridInfo.size();
    }

    /**
     * Holds the card, name and image views of category_sub_grid_item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView sub_cat_card;
        public TextView cat_sub_grid_name;
        public ImageView cat_sub_grid_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sub_cat_card = itemView.findViewById(R.id.sub_cat_card);
            cat_sub_grid_name = itemView.findViewById(R.id.cat_sub_grid_name);
            cat_sub_grid_image = itemView.findViewById(R.id.cat_sub_grid_image);
        }
    }
}
