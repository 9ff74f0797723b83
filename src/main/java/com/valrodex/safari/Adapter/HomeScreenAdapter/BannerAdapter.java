/*
 * Feeds the home-screen image slider with banner images and turns a tap into navigation. A tap
 * first clears the sort and filter state shared through Constants and the local brand/type filter
 * tables. It then opens either a product detail page or a category listing, chosen from the
 * banner's product and category ids. The chosen screen is added on top of nav_host_fragment and
 * pushed onto the back stack, so Back returns to the slider's screen.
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

public class BannerAdapter extends SliderViewAdapter<BannerAdapter.SliderAdapterVH> {

    public Context context;
    /**
     * When null, binding does nothing for the slide: no image and no click handler.
     */
    public List<HomeBannerData> mobBannerInfo = null;
    /**
     * Scratch values shared by all slides; they hold whatever the last bind or tap wrote.
     */
    public String sliderImage;
    public Fragment fragment = null;
    public DatabaseHandler sq_db;
    public String product_Id;
    public String category_Id;

    public BannerAdapter(Context context, List<HomeBannerData> mobBannerInfo) {
        this.context = context;
        this.mobBannerInfo = mobBannerInfo;
        // Created once here and reused by every tap to clear stored filters.
        sq_db = new DatabaseHandler(context);
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {

        // Inflated without a parent, so layout_ attributes on the layout's root are not applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

       if (mobBannerInfo!=null){
           // An empty URL clears the image. "False" is also treated as no image.
           if (!mobBannerInfo.get(position).getUrl().equals("")) {
               sliderImage = mobBannerInfo.get(position).getUrl();
               if (!sliderImage.equals("False")) {
                   Glide.with(context)
                           .load(sliderImage)
                           .centerCrop()
                           .into(viewHolder.main_slider_image);
               }
           } else {
               Glide.with(context).clear(viewHolder.main_slider_image);
           }

           viewHolder.main_slider_image.setOnClickListener(view -> {
               Constants.Sort = "";
               Constants.SortValue = "";
               Constants.filterbrands=null;
               Constants.filterproductTypes=null;
               // The filter object is rebuilt as {"brand_id": [], "products_types": []}, using the
               // same array instances now stored in Brand_ID and Productes_TYPE.
               Constants.jsonFilterObject =new JSONObject();
               Constants.Brand_ID = new JSONArray();
               Constants.Productes_TYPE = new JSONArray();
               // Also clears the brand and type filter rows kept in the local database, passing
               // "0" to each delete call.
               sq_db.deleteBrandFilter("0");
               sq_db.deleteTypeFilter("0");
               try {
                   Constants.jsonFilterObject.put("brand_id", Constants.Brand_ID);
                   Constants.jsonFilterObject.put("products_types",Constants.Productes_TYPE);
               } catch (JSONException e) {
                   // A failed put is only printed; navigation still goes ahead.
                   e.printStackTrace();
               }
               product_Id = String.valueOf(this.mobBannerInfo.get(position).getProductId());
               category_Id =  String.valueOf(mobBannerInfo.get(position).getCategId());

               // Opens the product page only when a product id is set and the category is "0".
               // Product 42 with category 0 opens the detail page for "42". Product 42 with
               // category 7, or product 0 with category 7, opens the listing for "7". Product 0
               // with category 0 opens the listing for "0".
               if (!product_Id.equals("0") && category_Id.equals("0")) {
                   Constants.Product_ID = product_Id;
                   fragment = new ProductDetailPageFragment();
                   loadFragment(fragment);
               } else {
                   // The listing opens at main-category level, with an empty subcategory id.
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
        // add rather than replace keeps the current screen underneath; the back-stack entry lets
        // Back remove the new one.
        transaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }
    @Override
    public int getCount() {

        // One slide per entry, with no upper limit.
        return mobBannerInfo.size() ;
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        public ImageView main_slider_image;
        public View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            main_slider_image = itemView.findViewById(R.id.main_slider_image);
        }
    }
}
