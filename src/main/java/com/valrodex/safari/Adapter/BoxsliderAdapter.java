/*
 * Feeds an image slider with one slide per box entry, showing the first image of each box. Tapping
 * a slide resets the filter values held in the static Constants fields, deletes the brand and type
 * filter rows in the local database, records the box's category ids in Constants.Id_array and
 * opens LoadMyFragment in multi-category mode. The intent itself carries only the fragment type,
 * so the category ids travel through Constants.Id_array.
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
import com.valrodex.safari.ModelClass.BoxCategory;
import com.valrodex.safari.ModelClass.BoxImage;
import com.valrodex.safari.ModelClass.MobBoxInfo;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Activity.Load_Fragment.LoadMyFragment;
import com.valrodex.safari.sqlite.DatabaseHandler;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class BoxsliderAdapter extends SliderViewAdapter<BoxsliderAdapter.SliderAdapterVH> {
    private Context context;
    /**
     * Opened once per adapter and used only to clear the stored brand and type filters when a
     * slide is tapped.
     */
    private DatabaseHandler sq_db;
    private List<MobBoxInfo> mobBoxInfo = null;
    /**
     * Overwritten with the tapped box's categories on every click, so it only ever holds the last
     * tapped box's list.
     */
    private List<BoxCategory> boxCategory = null;
    private List<BoxImage> boxImage = null;

    public BoxsliderAdapter(Context context, List<MobBoxInfo> mobBoxInfo) {
        this.context = context;
        this.mobBoxInfo = mobBoxInfo;
        sq_db = new DatabaseHandler(context);
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(final SliderAdapterVH viewHolder, final int position) {
        String image;
        if (mobBoxInfo != null) {
            // Only the first image URL of a box is loaded; a box with an empty image list gets no
            // Glide load at all.
            if (mobBoxInfo.get(position).getBoxImage().size() > 0) {
                image = mobBoxInfo.get(position).getBoxImage().get(0).getBoxImgUrl();
                Glide.with(context).load(image).centerInside().into(viewHolder.main_slider_image);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.Sort = "";
                    Constants.SortValue = "";
                    Constants.filterbrands = null;
                    Constants.filterproductTypes = null;
                    // Fresh objects are built here, before the puts below, so the filter object
                    // ends up holding the new empty brand and type arrays.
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

                    // Cleared before filling so ids from an earlier tap do not pile up; a box
                    // whose categories have ids 4 and 9 leaves exactly [4, 9].
                    Constants.Id_array.clear();

                    boxCategory = mobBoxInfo.get(position).getBoxCategory();
                    if (boxCategory != null) {
                        for (int j = 0; j < boxCategory.size(); j++) {
                            int box_category_id = boxCategory.get(j).getBoxCategId();
                            Constants.Id_array.add(box_category_id);
                        }
                    }
                    // With no category list the filters are still reset, but no screen is opened.
                    if (boxCategory != null) {
                        Intent intent = new Intent(context, LoadMyFragment.class);
                        intent.putExtra("FRAGMENT_TYPE", "MULTI_CATEGORY");
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public int getCount() {
        // A null list reports zero slides instead of throwing.
        return mobBoxInfo == null ? 0 : mobBoxInfo.size();
    }

    class SliderAdapterVH extends ViewHolder {
        private ImageView main_slider_image;
        public View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            main_slider_image = itemView.findViewById(R.id.main_slider_image);
            this.itemView = itemView;
        }
    }
}
