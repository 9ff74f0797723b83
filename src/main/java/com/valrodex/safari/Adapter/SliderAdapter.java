/*
 * Feeds banner entries to an auto image slider. Each page shows the first image of its banner. A
 * tap resets every product filter held in Constants and in the local filter tables, then collects
 * the banner's category ids into Constants.Id_array. If any ids were found it opens the
 * multi-category screen. The state handed to that screen travels through static fields on
 * Constants, and the intent carries only the fragment type.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.BannerCategory;
import com.valrodex.safari.ModelClass.MobBannerInfo;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Activity.Load_Fragment.LoadMyFragment;
import com.valrodex.safari.sqlite.DatabaseHandler;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private List<MobBannerInfo> mobBannerInfo = null;
    private List<BannerCategory> bannerCategory = null;
    private Context context;
    private String Sliderimage;
    /**
     * One database handle per adapter, used here only to clear the brand and type filter tables
     * when a banner is tapped.
     */
    private DatabaseHandler sq_db;

    public SliderAdapter(Context context,List<MobBannerInfo> mobBannerInfo) {
        this.context = context;
        this.mobBannerInfo = mobBannerInfo;
        sq_db = new DatabaseHandler(context);
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {

        // With no parent passed, the layout's root layout_ attributes are not applied to the
        // inflated page.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        // If no banner list was given, the page is bound with no image and no click handler.
        if (mobBannerInfo != null) {

            // A banner with no images, or whose first URL is the text "False", has nothing loaded
            // into its image view.
            if (mobBannerInfo.get(position).getBannerImage().size() > 0) {
                Sliderimage = mobBannerInfo.get(position).getBannerImage().get(0).getBannerImgUrl();
                // the server sends "False" when a banner has no image
                if (!Sliderimage.equals("False")) {
                    Glide.with(context)
                            .load(Sliderimage)
                            .centerInside()
                            .into(viewHolder.main_slider_image);
                }
            }
            viewHolder.main_slider_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.Sort = "";
                    Constants.SortValue = "";
                    Constants.filterbrands = null;
                    Constants.filterproductTypes = null;
                    // The filter object is rebuilt with empty arrays rather than left bare, so it
                    // reads {"brand_id":[],"products_types":[]} after a tap.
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
                    // Clearing first keeps ids from an earlier banner tap from carrying over. For
                    // example, a banner with categories 7 and 9 leaves exactly [7, 9].
                    Constants.Id_array.clear();
                    bannerCategory=mobBannerInfo.get(position).getBannerCategory();
                    if (bannerCategory!=null){
                        for (int k =0; k<bannerCategory.size();k++){
                           int BannerCategId =bannerCategory.get(k).getBannerCategId();
                            Constants.Id_array.add(BannerCategId);
                        }
                        // A null or empty category list leaves the array empty, so no screen
                        // opens, though the filters have still been reset.
                        if (Constants.Id_array.size()>0){
                            Intent intent_CATEGORY = new Intent(context, LoadMyFragment.class);
                            intent_CATEGORY.putExtra("FRAGMENT_TYPE", "MULTI_CATEGORY");
                            context.startActivity(intent_CATEGORY);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        return mobBannerInfo.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        private ImageView main_slider_image;
        private View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            this.itemView = itemView;

           main_slider_image = itemView.findViewById(R.id.main_slider_image);

        }
    }
}
