/*
 * Shows brand logos in a list; each logo loads with Glide and fits inside its view. A tap clears
 * the sort settings in Constants and stores the brand id there, with FragmentType set to
 * "TOP_BRANDED". It then adds LoadFragment on top of the current screen, which reads those values.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.Brand;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.LoadFragment;

import java.util.ArrayList;
import java.util.List;

public class TopBrandAdapter extends RecyclerView.Adapter<TopBrandAdapter.ViewHolder> {
  public Context context;
  public List<Brand> topBrands;
  public String image;
  public Boolean Availability;
  public List<Brand> removed = new ArrayList<>();
  public Fragment fragment = null;

  public TopBrandAdapter(Context context, List<Brand> topBrands) {
    this.topBrands = topBrands;
    this.context = context;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_brand_item, parent, false);
    return new ViewHolder(v);

  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
    image = topBrands.get(position).getBrandImage();
    Glide.with(context).load(image).centerInside().into(holder.top_brand_image);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sort and SortValue are cleared so the brand list opens without an earlier sort.
        Constants.Sort = "";
        Constants.SortValue = "";
        Constants.BAND_ID = String.valueOf(topBrands.get(position).getBrandId());
        Constants.FragmentType = "TOP_BRANDED";

        fragment = new LoadFragment();
        loadFragment(fragment);


      }
    });

  }

  @Override
  public int getItemCount() {
    return topBrands.size();
  }


  public class ViewHolder extends RecyclerView.ViewHolder {
    public ImageView top_brand_image;
    public CardView all_categories_view;

    public ViewHolder(View itemView) {
      super(itemView);
      top_brand_image = itemView.findViewById(R.id.top_brand_image);
      all_categories_view = itemView.findViewById(R.id.all_categories_view);
    }
  }

  /**
   * Adds the fragment to nav_host_fragment with the tag "SubFragment" and puts it on the back
   * stack, so Back returns here. context must be a FragmentActivity for the cast to work.
   */
  private void loadFragment(Fragment fragment) {
    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
    ft.add(R.id.nav_host_fragment, fragment, "SubFragment");
    ft.addToBackStack(null);
    ft.commit();
  }

}
