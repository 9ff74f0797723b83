/*
 * Feeds the image slider on a detail screen. Each page inflates a layout with one ImageView, and
 * binding passes that page's image URL from the DetailsImage list to Glide, which loads it
 * asynchronously, showing a loading drawable until it arrives and a fallback drawable if it fails.
 * The slider's page count is the list size.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.ModelClass.DetailsImage;
import com.valrodex.safari.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class DetailImageAdapter extends SliderViewAdapter<DetailImageAdapter.SliderAdapterVH> {
    public Context context;
    public List<DetailsImage> detailsImage = null;

    //Constructor
    public DetailImageAdapter(Context context, List<DetailsImage> detailsImage) {
        this.context = context;
        this.detailsImage = detailsImage;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // The layout is inflated with a null root, so its root layout attributes are not resolved
        // against a parent and the slider sizes the page itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_image_slider_layout, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        // With a null list, binding does nothing and the holder keeps whatever image it showed
        // before.
        if (detailsImage != null) {
            //get the url from response
            String imgUrl = detailsImage.get(position).getQesProductImage();
            // centerInside shrinks the image to fit the view without cropping; ic_no_img replaces
            // the placeholder when the load fails.
            Glide.with(context)
                    .load(imgUrl)
                    .centerInside()
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_no_img)
                    .into(viewHolder.main_slider_image);
        }

    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return detailsImage.size();
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        public ImageView main_slider_image;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            // Looked up once per holder so binding does no view search.
            main_slider_image = itemView.findViewById(R.id.detail_slider_image);
        }
    }
}
