/*
 * Supplies a RecyclerView of carousel images, one per carousel entry, each loaded by URL with
 * Glide. A tap hands the entry's first category id to the next screen through the static
 * Constants.AllCategory_ID and then starts AllCategoryList, so that field is always set before the
 * activity launches.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.CarouselCategory;
import com.valrodex.safari.ModelClass.MobCarouselInfo;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Activity.All_Category_List.AllCategoryList;

import java.util.List;

@SuppressWarnings("all")
public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.ViewHolder> {
    private Context context;
    /**
     * image is rewritten on every bind and only carries the URL from the model to Glide.
     */
    private String image, name;
    private List<MobCarouselInfo> mobCarouselInfo;

    public CarouselAdapter(Context context, List<MobCarouselInfo> mobCarouselInfo) {
        this.mobCarouselInfo = mobCarouselInfo;
        this.context = context;
    }

    @Override
    public CarouselAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarouselAdapter.ViewHolder holder, int position) {
        image = mobCarouselInfo.get(position).getCarouselImage();
        Glide.with(context).load(image).centerInside().into(holder.carousel_image);

        // The listener captures the bound position and reads the entry at that index when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get(0) requires at least one carousel category; a tap on an item
                // without one does nothing.
                if (mobCarouselInfo.get(position).getCarouselCategory().isEmpty()) {
                    return;
                }
                // The id is stored as a string, so a first category with id 12 sets AllCategory_ID
                // to "12"; any further categories of the entry are ignored.
                Constants.AllCategory_ID = String.valueOf(mobCarouselInfo.get(position).getCarouselCategory().get(0).getCarouselCategId());
                Intent intent = new Intent(context, AllCategoryList.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so the adapter must be given a non-null list.
        return mobCarouselInfo.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView carousel_image;
        public ViewHolder(View itemView) {
            super(itemView);
            carousel_image = itemView.findViewById(R.id.carousel_image);
        }
    }
}
