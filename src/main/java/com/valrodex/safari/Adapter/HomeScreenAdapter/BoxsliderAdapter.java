/*
 * Supplies the home-screen box slider with images from banner entries and routes a tap to a
 * product page or a category listing. Each tap wipes the sort values and the brand and type
 * filters, both in Constants and in the local filter tables, before choosing where to go. The
 * choice depends on the entry's product and category ids. The destination fragment is added over
 * nav_host_fragment with a back-stack entry.
 */
package com.valrodex.safari.Adapter.HomeScreenAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.HomeBannerData;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage.ProductDetailPageFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductCallFragment.ProductCallFragment;
import com.valrodex.safari.sqlite.DatabaseHandler;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoxsliderAdapter extends SliderViewAdapter<BoxsliderAdapter.SliderAdapterVH> {
    public Context context;
    /**
     * A null list makes binding a no-op for every slide.
     */
    public List<HomeBannerData> mobBoxInfo = null;
    /**
     * Per-adapter scratch values, overwritten by each bind or tap.
     */
    public String boxSliderImage;
    public String product_Id;
    public String category_Id;
    public Fragment fragment = null;

    public DatabaseHandler sq_db;

    public BoxsliderAdapter(Context cont, List<HomeBannerData> mobBoxInfo) {
        this.context = cont;
        this.mobBoxInfo = mobBoxInfo;
        // Opened once and reused by every tap.
        sq_db = new DatabaseHandler(context);
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        if (mobBoxInfo != null) {
            // An empty URL clears the image instead of loading it. Unlike BannerAdapter, a "False" value is still
            // passed to Glide.
            if (!mobBoxInfo.get(position).getUrl().equals("")) {
                // The URL is loaded as given.
                boxSliderImage = mobBoxInfo.get(position).getUrl();
                // fitCenter and centerInside both keep the whole image visible inside the slot
                // instead of cropping it, unlike the centerCrop in BannerAdapter.
                Glide.with(context)
                        .load(boxSliderImage)
                        .fitCenter()
                        .centerInside()
                        .into(viewHolder.main_slider_image);
            } else {
                // Clearing cancels any pending load and removes the image this recycled holder
                // showed for its previous slide.
                Glide.with(context).clear(viewHolder.main_slider_image);
            }
            // The listener is set on the whole slide view, not only on the image.
            viewHolder.itemView.setOnClickListener(view -> {
                Constants.Sort = "";
                Constants.SortValue = "";
                Constants.filterbrands=null;
                Constants.filterproductTypes=null;
                // Starts from an empty object holding empty brand_id and products_types arrays;
                // these are the same array objects now stored in Brand_ID and Productes_TYPE.
                Constants.jsonFilterObject =new JSONObject();
                Constants.Brand_ID = new JSONArray();
                Constants.Productes_TYPE = new JSONArray();
                // Removes the brand and type filter rows from the local database, passing "0" to
                // each delete call.
                sq_db.deleteBrandFilter("0");
                sq_db.deleteTypeFilter("0");
                try {
                    Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                    Constants.jsonFilterObject.put("products_types",Constants.Productes_TYPE);
                } catch (JSONException e) {
                    // A JSONException is only printed; the tap still navigates.
                    e.printStackTrace();
                }
                product_Id = String.valueOf(this.mobBoxInfo.get(position).getProductId());
                category_Id = String.valueOf(mobBoxInfo.get(position).getCategId());

                // Opens the product page only for a product id other than "0" with category "0".
                // Any other category takes precedence: product 5 with category 3 opens the listing
                // for "3".
                if (!product_Id.equals("0") && category_Id.equals("0")) {
                    Constants.Product_ID = product_Id;
                    fragment = new ProductDetailPageFragment();
                    loadFragment(fragment);
                } else {
                    // The listing opens for the main category, with an empty subcategory id.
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
        // Added on top of the current screen under tag "SubFragment"; the back-stack entry lets
        // Back remove it.
        transaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public int getCount() {
        // Every entry becomes a slide.
        return mobBoxInfo.size();
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        public ImageView main_slider_image;
        public View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            main_slider_image = itemView.findViewById(R.id.main_slider_image);
            this.itemView = itemView;
        }
    }
}
