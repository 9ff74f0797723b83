/*
 * Shows up to nine top brands as name-and-logo tiles and opens a LoadFragment when one is tapped.
 * Before navigating, a tap empties the sort settings and stores the brand id and the "TOP_BRANDED"
 * type in Constants. The fragment is added over nav_host_fragment with a back-stack entry. Filter
 * state in Constants is not touched here.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.CategoryBrand;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.LoadFragment;

import java.util.List;

public class TopBrandCategoryAdapter extends RecyclerView.Adapter<TopBrandCategoryAdapter.ViewHolder> {
    /**
     * When null, binding leaves tiles empty and without click handlers.
     */
    public List<CategoryBrand> brandIds = null;
    /**
     * Scratch values holding the name and image of the tile bound last.
     */
    public String qesCatName;
    public String qesCatImage;
    public Fragment fragment = null;

    public Context context;

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name_child_category;
        public ImageView child_cat_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name_child_category = itemView.findViewById(R.id.name_child_category);
            child_cat_image = itemView.findViewById(R.id.child_cat_image);
        }

    }

    public TopBrandCategoryAdapter(Context ref, List<CategoryBrand> brandIds) {
        this.context = ref;
        this.brandIds = brandIds;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate Layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_category_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        if (brandIds != null) {
            qesCatName = brandIds.get(position).getName();
            qesCatImage = brandIds.get(position).getImage();
            holder.name_child_category.setText(qesCatName);
            // ic_loading shows while the logo loads and ic_no_img if the load fails. centerInside
            // keeps the logo whole and never enlarges it.
            Glide.with(context)
                    .load(qesCatImage)
                    .centerInside()
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_no_img)
                    .into(holder.child_cat_image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sort and SortValue are emptied before the brand id and the type are stored
                    // for the next screen.
                    Constants.Sort = "";
                    Constants.SortValue = "";
                    // Uses the position captured at bind time and stores that brand's id as text.
                    Constants.BAND_ID = String.valueOf(brandIds.get(position).getId());
                    Constants.FragmentType = "TOP_BRANDED";
                    fragment = new LoadFragment();
                    loadFragment(fragment);
                }
            });
        }
    }

    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // add keeps the brand grid underneath; addToBackStack lets Back return to it.
        transaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public int getItemCount() {
        // Caps the grid at nine tiles. With 12 brands the first 9 show, with 5 brands all 5 show,
        // and entries past index 8 are never bound.
        if (brandIds.size() > 9) {
            return 9;
        } else {
            return brandIds.size();
        }

    }
}
