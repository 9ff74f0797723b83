/*
 * Shows home-page category tiles, each with a name, an optional tint taken from its color string,
 * an image loaded with Glide, and a nested four-column grid of its subcategories driven by
 * CategorySubGridAdapter. Each bind passes the row's color and category id down to that nested
 * adapter, so the subcategory tiles share the parent's tint and main category. Tapping a tile
 * resets the sort and filter state shared through Constants and the stored brand and type filters.
 * It then opens either a product detail page or a product listing, adding that fragment over
 * nav_host_fragment with a back-stack entry.
 */
package com.valrodex.safari.Adapter.HomeScreenAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.HomeBannerData;
import com.valrodex.safari.ModelClass.HomeSubCategId;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage.ProductDetailPageFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductCallFragment.ProductCallFragment;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter.ViewHolder> {

    public DatabaseHandler sq_db;
    public Fragment fragment = null;
    public GridLayoutManager VerticalLayoutManager;
    /**
     * These fields are overwritten on every bind and every click, so they hold the values of the
     * last row touched, not per-row state.
     */
    public String name, image, main_id, product_Id, category_Id, color;
    public Context context;
    public List<HomeBannerData> mobCategoryGridInfo = null;
    public List<HomeSubCategId> mobSubcategoryGridInfo = null;

    /**
     * The list is kept by reference and read on each bind, click and item count, so it must not be
     * null.
     */
    public CategoryGridAdapter(Context context, List<HomeBannerData> mobCategoryGridInfo) {
        this.mobCategoryGridInfo = mobCategoryGridInfo;
        this.context = context;
        sq_db = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public CategoryGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_grid_item, parent, false);
        return new CategoryGridAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryGridAdapter.ViewHolder holder, int position) {
        // The color string must not be null, because equals is called on it directly.
        color = mobCategoryGridInfo.get(position).getColor();
        // Holders are recycled, so any tint left from an earlier row is cleared before the new one
        // is applied. An empty color leaves the tile untinted.
        holder.main_categ_layout.getBackground().clearColorFilter();
        if (!color.equals("")) {
            // A string Color.parseColor cannot read, such as "red1", throws
            // IllegalArgumentException. It is only logged, so the tile stays untinted.
            try {
                holder.main_categ_layout.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
        }
        name = mobCategoryGridInfo.get(position).getCategName();
        main_id = String.valueOf(mobCategoryGridInfo.get(position).getCategId());
        // getUrl() must not be null. An empty URL clears any image a recycled holder still shows.
        if (!mobCategoryGridInfo.get(position).getUrl().equals("")) {
            image = mobCategoryGridInfo.get(position).getUrl();
            Glide.with(context).load(image).centerInside().into(holder.cat_grid_image);
        } else {
            Glide.with(context).clear(holder.cat_grid_image);
        }
        holder.cat_grid_name.setText(name);
        // A fresh subcategory adapter and a four-span grid manager are built on every bind, so the
        // nested grid always reflects this row's subcategories, color and id.
        mobSubcategoryGridInfo = mobCategoryGridInfo.get(position).getSubCategIds();
        CategorySubGridAdapter adapter;
        adapter = new CategorySubGridAdapter(context,color,main_id,mobSubcategoryGridInfo);
        VerticalLayoutManager = new GridLayoutManager(context, 4);
        holder.sub_grid_categ_recycle.setLayoutManager(VerticalLayoutManager);
        holder.sub_grid_categ_recycle.setAdapter(adapter);
        holder.main_categ_layout.setOnClickListener(view -> {
            // The ids are read when the tap happens, from the position captured at bind time.
            product_Id = String.valueOf(mobCategoryGridInfo.get(position).getProductId());
            category_Id = String.valueOf(mobCategoryGridInfo.get(position).getCategId());
            // The sort, brand and product-type selections are reset so the next screen opens
            // unfiltered. The filter JSON is rebuilt with empty arrays.
            Constants.Sort = "";
            Constants.SortValue = "";
            Constants.filterbrands = null;
            Constants.filterproductTypes = null;
            Constants.jsonFilterObject = new JSONObject();
            Constants.Brand_ID = new JSONArray();
            Constants.Productes_TYPE = new JSONArray();
            // The saved brand and type filter rows are cleared through DatabaseHandler, both with
            // the argument "0".
            sq_db.deleteBrandFilter("0");
            sq_db.deleteTypeFilter("0");
            // JSONException from put is only logged, leaving jsonFilterObject without those keys.
            try {
                Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: productId 42 and categId 0 give "42" and "0", so the detail page opens. Any
            // other pair, including both zero, opens the category listing.
            if (!product_Id.equals("0") && category_Id.equals("0")){
                Constants.Product_ID = product_Id;
                fragment = new ProductDetailPageFragment();
                loadFragment(fragment);
            }else {
                Constants.ChildAvilable = false;
                Constants.ApiMainCategory_ID = category_Id;
                // The subcategory id is emptied so a value set by an earlier subcategory tap does
                // not carry into this main-category listing.
                Constants.ApiSubCategory_ID = "";
                fragment = new ProductCallFragment();
                loadFragment(fragment);
            }
        });
    }

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException. Using add
     * rather than replace keeps the home screen underneath, and the back-stack entry lets Back
     * remove the added fragment.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.nav_host_fragment,fragment,"SubFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public int getItemCount() {
        return mobCategoryGridInfo.size();
    }

    /**
     * Holds the views of category_grid_item, looked up once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout main_categ_layout;
        public RecyclerView sub_grid_categ_recycle;
        public TextView cat_grid_name;
        public ImageView cat_grid_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            main_categ_layout = itemView.findViewById(R.id.main_categ_layout);
            sub_grid_categ_recycle = itemView.findViewById(R.id.sub_grid_categ_recycle);
            cat_grid_name = itemView.findViewById(R.id.cat_grid_name);
            cat_grid_image = itemView.findViewById(R.id.cat_grid_image);
        }
    }
}
