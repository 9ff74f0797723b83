/*
 * Shows a horizontal strip of image-only home-page tiles, each loaded with Glide and cropped to
 * fill. Tapping a tile first clears the sort and filter state shared through Constants and the
 * stored brand and type filters. From the item's product and category ids it then picks either the
 * product detail page or a category listing. The chosen fragment is added over nav_host_fragment
 * with a back-stack entry.
 */
package com.valrodex.safari.Adapter.HomeScreenAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.HomeBannerData;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage.ProductDetailPageFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductCallFragment.ProductCallFragment;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    /**
     * These strings are overwritten on every bind or click, so they reflect only the last row
     * touched.
     */
    public String name, image, product_Id, category_Id, color;
    public Fragment fragment = null;
    public Context context;
    public DatabaseHandler sq_db;
    public List<HomeBannerData> gridDataInfo;

    /**
     * The list is stored by reference. getItemCount reads its size directly.
     */
    public GridAdapter(Context context, List<HomeBannerData> gridDataInfo) {
        this.gridDataInfo = gridDataInfo;
        this.context = context;
        sq_db = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public GridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
        return new GridAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GridAdapter.ViewHolder holder, int position) {
        // When the list is null, binding sets neither an image nor a click listener.
        if (gridDataInfo != null) {
            image = gridDataInfo.get(position).getUrl();

            // The URL goes to Glide without an empty check. centerCrop fills the tile and trims
            // whatever overflows.
            Glide.with(context).load(image).centerCrop().into(holder.grid_image);

            holder.itemView.setOnClickListener(view -> {
                // The sort, brand and product-type selections are reset, and the filter JSON is
                // rebuilt with empty arrays, so the next screen opens unfiltered.
                Constants.Sort = "";
                Constants.SortValue = "";
                Constants.filterbrands = null;
                Constants.filterproductTypes = null;
                Constants.jsonFilterObject = new JSONObject();
                Constants.Brand_ID = new JSONArray();
                Constants.Productes_TYPE = new JSONArray();
                sq_db.deleteBrandFilter("0");
                sq_db.deleteTypeFilter("0");
                try {
                    Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                    Constants.jsonFilterObject.put("products_types", Constants.Productes_TYPE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The ids are read when the tap happens. A product id with a category id of 0,
                // such as 42 and 0, opens the detail page. Every other pair, both zero included,
                // opens the listing for the category id.
                product_Id = String.valueOf(gridDataInfo.get(position).getProductId());
                category_Id = String.valueOf(gridDataInfo.get(position).getCategId());
                if (!product_Id.equals("0") && category_Id.equals("0")){
                    Constants.Product_ID = product_Id;
                    fragment = new ProductDetailPageFragment();
                    loadFragment(fragment);
                }else {
                    Constants.ChildAvilable = false;
                    Constants.ApiMainCategory_ID = category_Id;
                    // The subcategory id is emptied so an earlier subcategory choice does not
                    // narrow this listing.
                    Constants.ApiSubCategory_ID = "";
                    fragment = new ProductCallFragment();
                    loadFragment(fragment);
                }

            });
        }
    }

    /**
     * The context must be a FragmentActivity. The fragment is added rather than replacing the
     * current one, and the back-stack entry lets Back return to the home screen.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.nav_host_fragment,fragment,"SubFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public int getItemCount() {
        return gridDataInfo.size();
    }

    /**
     * Holds the single image view of grid_item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView grid_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            grid_image = itemView.findViewById(R.id.grid_image);
        }
    }
}
