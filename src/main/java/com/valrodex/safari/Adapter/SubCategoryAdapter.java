/*
 * Shows subcategories as rows that can expand into a three-column grid of child categories, and
 * can also open a product list. row_index holds the one expanded row. The holder's arrow rotation
 * (0 or 180) stands as the open/closed state of that row. Picks are written to static fields in
 * Constants, which ProductCallFragment is then opened to use. Tapping a row without children, or
 * the "show all" label, adds that fragment on top of the current screen.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.ChildCategoryList;
import com.valrodex.safari.ModelClass.SubCategoryList;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.AllCategoryList.AllCategoryListFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductCallFragment.ProductCallFragment;
import com.valrodex.safari.utilities.CenterSmoothScroller;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {


    public List<SubCategoryList> subCategoryList = null;
    public List<ChildCategoryList> childCategoryList = null;
    public ChildCategoryAdapter childCategoryAdapter;
    public Context context;
    /**
     * -1 means no row is expanded.
     */
    public int row_index = -1;
    public String qesCatImage;
    public Fragment fragment = null;
    /**
     * Set again in the constructor, so each new adapter runs the first-bind setup once.
     */
    public boolean loadCategoryFirst = true;


    public SubCategoryAdapter(Context context, List<SubCategoryList> subCategoryList) {
        loadCategoryFirst = true;
        this.context = context;
        this.subCategoryList = subCategoryList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        subCategoryList.size();
        holder.name_sub_category.setText(subCategoryList.get(position).getQesCategory());
        holder.main_category_name.setText(context.getString(R.string.show_all) + " " + subCategoryList.get(position).getQesCategory());

        // Only the first bind after construction runs this. It resets the fragment's scroll view
        // to the top. If that row has children, it becomes the expanded row and its id is stored
        // as both SubCategory_ID and ApiMainCategory_ID.
        if (loadCategoryFirst) {
            AllCategoryListFragment.mSubScrollView.scrollTo(0, 0);
            if (subCategoryList.get(position).getChildCat().size() > 0) {
                Constants.ChildAvilable = true;
                Constants.SubCategory_ID = String.valueOf(subCategoryList.get(position).getQesCategoryId());
                Constants.ApiMainCategory_ID = Constants.SubCategory_ID;
                row_index = position;

            }
            loadCategoryFirst = false;
        }

        // For the selected row the arrow state is flipped on each bind. A row already turned to
        // 180 collapses, otherwise it turns and expands. Because a tap calls notifyDataSetChanged,
        // tapping the open row again closes it.
        if (row_index == position) {
            if (holder.mainclick_image.getRotation() == 180) {
                holder.mainclick_image.animate().rotation(0).start();
                holder.sub_cate_detail_lay.setVisibility(View.GONE);

            } else {
                holder.mainclick_image.animate().rotation(180).start();
                holder.sub_cate_detail_lay.setVisibility(View.VISIBLE);
            }

        } else {
            // Rows that are not selected are always shown collapsed, with the arrow turned back to
            // 0.
            if (holder.mainclick_image.getRotation() == 180) {
                holder.mainclick_image.animate().rotation(0).start();
            }
            holder.sub_cate_detail_lay.setVisibility(View.GONE);
        }

        holder.sub_categ_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Centers the tapped row in the fragment's subcategory list, using that list's
                // layout manager.
                RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(AllCategoryListFragment.sub_category_recycler_view_list.getContext());
                scroller.setTargetPosition(position);
                AllCategoryListFragment.subcategoryLayoutManager.startSmoothScroll(scroller);

                // A row with children only expands in place. A row without children has no grid to
                // show, so it clears ApiSubCategory_ID and goes straight to products for this
                // subcategory.
                if (subCategoryList.get(position).getChildCat().size() > 0) {
                    Constants.ChildAvilable = true;
                    Constants.SubCategory_ID = String.valueOf(subCategoryList.get(position).getQesCategoryId());
                    Constants.ApiMainCategory_ID = Constants.SubCategory_ID;
                    row_index = position;
                    notifyDataSetChanged();
                } else {
                    Constants.ChildAvilable = false;
                    Constants.SubCategory_ID = String.valueOf(subCategoryList.get(position).getQesCategoryId());
                    Constants.ApiMainCategory_ID = Constants.SubCategory_ID;
                    Constants.ApiSubCategory_ID = "";
                    fragment = new ProductCallFragment();
                    loadFragment(fragment);

                }
            }
        });

        // "Show all" opens products for the whole subcategory even when it has children. That is
        // why ChildAvilable is forced false and the sub id is cleared.
        holder.main_category_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.ChildAvilable = false;
                Constants.SubCategory_ID = String.valueOf(subCategoryList.get(position).getQesCategoryId());
                Constants.ApiMainCategory_ID = Constants.SubCategory_ID;
                Constants.ApiSubCategory_ID = "";
                fragment = new ProductCallFragment();
                loadFragment(fragment);

            }
        });

        // The child grid and its adapter are rebuilt on every bind, so the grid always matches the
        // row now bound to this holder.
        childCategoryList = subCategoryList.get(position).getChildCat();
        childCategoryAdapter = new ChildCategoryAdapter(context, childCategoryList);
        holder.child_category_recycler_view_list.setLayoutManager(new GridLayoutManager(context, 3));
        holder.child_category_recycler_view_list.setAdapter(childCategoryAdapter);


    }




    /**
     * Adds the fragment over the current one in nav_host_fragment, with the tag "SubFragment".
     * Putting it on the back stack lets Back remove it again. context must be a FragmentActivity,
     * or the cast throws.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        ft.add(R.id.nav_host_fragment, fragment, "SubFragment");
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Each position is its own view type, so a recycled holder only goes back to the same
     * position. That keeps the arrow rotation tied to the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return subCategoryList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout sub_categ_item, sub_cate_detail_lay;
        private ImageView mainclick_image;
        private TextView name_sub_category, main_category_name;
        private RecyclerView child_category_recycler_view_list;


        public ViewHolder(View itemView) {
            super(itemView);
            name_sub_category = itemView.findViewById(R.id.name_sub_category);
            main_category_name = itemView.findViewById(R.id.main_category_name);
            mainclick_image = itemView.findViewById(R.id.mainclick_image);
            sub_cate_detail_lay = itemView.findViewById(R.id.sub_cate_detail_lay);
            sub_categ_item = itemView.findViewById(R.id.sub_categ_item);
            child_category_recycler_view_list = itemView.findViewById(R.id.child_category_recycler_view_list);


        }

    }
}
