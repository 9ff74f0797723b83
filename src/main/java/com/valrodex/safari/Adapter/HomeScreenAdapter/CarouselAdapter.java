/*
 * Shows the home-screen carousel as a RecyclerView of cropped images and turns a tap on a card
 * into navigation. A tap reads the card's product and category ids and resets the sort and filter
 * state shared through Constants and the local database. It then opens either a product detail
 * page or a category listing. Navigation adds the new fragment over nav_host_fragment and records
 * it on the back stack.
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

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.ViewHolder> {

    /**
     * When null, every bound card stays blank and gets no click handler.
     */
    public List<HomeBannerData> mobCarouselInfo = null;
    public Context context;
    /**
     * image holds the URL of the card bound last.
     */
    public String image;
    public String name;
    /**
     * Set by each tap and read right away by that same tap to choose the destination.
     */
    public String product_Id;
    public String category_Id;
    public Fragment fragment = null;
    public DatabaseHandler sq_db;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView carousel_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            carousel_image = itemView.findViewById(R.id.carousel_image);
        }

    }

    public CarouselAdapter(@NonNull Context ref, List<HomeBannerData> mobCarouselInfo) {
        this.mobCarouselInfo = mobCarouselInfo;
        this.context = ref;
        // One database handler, shared by all cards' taps.
        sq_db = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate Layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (mobCarouselInfo != null) {
            // Assumes getUrl() is non-null; the URL is used as given. Unlike the slider
            // adapters, an empty URL is still handed to Glide.
            image = mobCarouselInfo.get(position).getUrl();

            // centerCrop fills the card and trims whatever overflows.
            Glide.with(context)
                    .load(image)
                    .centerCrop()
                    .into(holder.carousel_image);

            holder.itemView.setOnClickListener(view -> {

                // The ids are turned into text so they can be compared with "0" below.
                product_Id = String.valueOf(this.mobCarouselInfo.get(position).getProductId());
                category_Id = String.valueOf(mobCarouselInfo.get(position).getCategId());
                Constants.Sort = "";
                Constants.SortValue = "";
                Constants.filterbrands=null;
                Constants.filterproductTypes=null;
                // Rebuilt as an object holding empty brand_id and products_types arrays, the same
                // instances now stored in Brand_ID and Productes_TYPE.
                Constants.jsonFilterObject =new JSONObject();
                Constants.Brand_ID = new JSONArray();
                Constants.Productes_TYPE = new JSONArray();
                // Clears the stored brand and type filter rows, passing "0" to each delete call.
                sq_db.deleteBrandFilter("0");
                sq_db.deleteTypeFilter("0");
                try {
                    Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                    Constants.jsonFilterObject.put("products_types",Constants.Productes_TYPE);
                } catch (JSONException e) {
                    // A JSONException is only printed; navigation still happens.
                    e.printStackTrace();
                }
                // Product 9 with category 0 opens the detail page for "9". Product 0 with category
                // 4, or product 9 with category 4, opens the listing for "4".
                if (!product_Id.equals("0") && category_Id.equals("0")) {
                    Constants.Product_ID = product_Id;
                    fragment = new ProductDetailPageFragment();
                    loadFragment(fragment);
                } else {
                    // ChildAvilable false and an empty subcategory id send the listing to
                    // main-category level.
                    Constants.ChildAvilable = false;
                    Constants.ApiMainCategory_ID = category_Id;
                    Constants.ApiSubCategory_ID = "";
                    fragment = new ProductCallFragment();
                    loadFragment(fragment);
                }

            });
        }
    }

    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // add keeps the carousel's screen underneath; the back-stack entry lets Back return to it.
        transaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public int getItemCount() {

        // One card per entry.
        return mobCarouselInfo.size();
    }
}
