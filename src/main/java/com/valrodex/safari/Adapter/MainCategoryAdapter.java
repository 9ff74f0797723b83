/*
 * Shows the top-level categories as a list, highlights one selected row, and on selection pushes
 * that category's data into views and adapters held in static fields of AllCategoryListFragment:
 * its banner images, a vertical sub-category list and a three-column brand grid. A row becomes
 * selected in one of two ways: once during the first binds, steered by the LoadFirst flag and
 * Constants.AllCategory_ID, or later by a click. row_index holds the selected position, and every
 * bind compares its own position against it to choose the highlight colours. The fragment's static
 * views and layout managers must exist before any row is bound. The chosen id is written to
 * Constants.MainCategory_ID as shared static state.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.CategoryBrand;
import com.valrodex.safari.ModelClass.MainCategoryList;
import com.valrodex.safari.ModelClass.SubCategoryList;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.AllCategoryList.AllCategoryListFragment;
import com.valrodex.safari.utilities.CenterSmoothScroller;

import java.util.List;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.ViewHolder> {

    public Context context;
    public List<MainCategoryList> mainCategoryList;
    /**
     * Child categories of the most recently selected row, replaced on each selection and handed to
     * a new SubCategoryAdapter.
     */
    public List<SubCategoryList> subCategoryList=null;
    /**
     * Adapter position of the highlighted row; -1 means none, so every row paints grey until a
     * selection sets it.
     */
    public int row_index=-1;
    /**
     * Stays true until the first bind whose row becomes selected; while true, every bound row also
     * starts a scroll to its own position.
     */
    public boolean LoadFirst=true;
    /**
     * Banner URLs of the selected category; at most the first two are shown.
     */
    public List<String> bannerImage=null;

    /**
     * Brand entries of the selected category; an empty list hides the whole brand section.
     */
    public List<CategoryBrand> brandIds=null;
    /**
     * Rebuilt with a new instance on every selection rather than updated in place.
     */
    public TopBrandCategoryAdapter topbrandcategoryadapter;


    public MainCategoryAdapter(Context context, List<MainCategoryList> mainCategoryList1) {
        this.context=context;
        mainCategoryList=mainCategoryList1;

    }

    @NonNull
    @Override
    public MainCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The parent supplies layout params, but the view is not attached, because RecyclerView
        // adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_category_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull MainCategoryAdapter.ViewHolder holder, final int position) {

        if(mainCategoryList!=null) {
            holder.name_main_category.setText(mainCategoryList.get(position).getQesCategory());
            // The id is turned into a string so it can be compared with the string constants
            // below, e.g. id 12 becomes "12".
            String main_category_id=String.valueOf(mainCategoryList.get(position).getQesCategoryId());

            // On first load, select the preselected category (or the first one when none is set)
            if(LoadFirst){
                // The scroll target is this row's own position, so several rows may each start a
                // scroll before one of them matches and clears LoadFirst.
                RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(AllCategoryListFragment.main_category_recycler_view_list.getContext());
                smoothScroller.setTargetPosition(position);
                AllCategoryListFragment.mainCategoryLayoutManager.startSmoothScroll(smoothScroller);
                 // A row is selected when its id string equals Constants.AllCategory_ID. When that
                 // value is "0" or matches no row, the row at position 0 is taken instead.
                 if(Constants.AllCategory_ID.equals(main_category_id)){
                    row_index=position;
                     holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                     // Stores the active main category in static shared state, in the same string
                     // form used for the comparison above.
                     Constants.MainCategory_ID=String.valueOf(mainCategoryList.get(position).getQesCategoryId());
                     subCategoryList = mainCategoryList.get(position).getChildCat();

                     // With no URLs both banner views are hidden, with one only the first view is
                     // shown, and with two or more both are filled; e.g. three URLs load indices 0
                     // and 1 and the third is never shown.
                     bannerImage= mainCategoryList.get(position).getBannerImage();
                     if(bannerImage.size()>0) {
                         if(bannerImage.size()==1) {
                             AllCategoryListFragment.cat_banner1.setVisibility(View.VISIBLE);
                             AllCategoryListFragment.cat_banner2.setVisibility(View.GONE);
                             Glide.with(context).load(bannerImage.get(0)).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(AllCategoryListFragment.cat_banner1);
                         }else{
                             AllCategoryListFragment.cat_banner1.setVisibility(View.VISIBLE);
                             Glide.with(context).load(bannerImage.get(0)).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(AllCategoryListFragment.cat_banner1);
                             AllCategoryListFragment.cat_banner2.setVisibility(View.VISIBLE);
                             Glide.with(context).load(bannerImage.get(1)).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(AllCategoryListFragment.cat_banner2);
                         }
                     }else{
                         AllCategoryListFragment.cat_banner1.setVisibility(View.GONE);
                         AllCategoryListFragment.cat_banner2.setVisibility(View.GONE);
                     }

                     // A fresh adapter and layout manager replace whatever the sub-category list
                     // showed for the previous selection.
                     AllCategoryListFragment.sub_category_adapter = new SubCategoryAdapter(context,subCategoryList);
                     AllCategoryListFragment.subcategoryLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                     AllCategoryListFragment.sub_category_recycler_view_list.setLayoutManager(AllCategoryListFragment.subcategoryLayoutManager);
                     AllCategoryListFragment.sub_category_recycler_view_list.setAdapter(AllCategoryListFragment.sub_category_adapter);

                     brandIds=mainCategoryList.get(position).getBrandIds();
                     // The grid has three columns, so seven brands lay out as rows of 3, 3 and 1.
                     if(brandIds.size()>0){
                         AllCategoryListFragment.top_brand_category_layout.setVisibility(View.VISIBLE);
                         topbrandcategoryadapter = new TopBrandCategoryAdapter(context,brandIds);
                         AllCategoryListFragment.topBrandCategoryRecyclerviewList.setLayoutManager(new GridLayoutManager(context, 3));
                         AllCategoryListFragment.topBrandCategoryRecyclerviewList.setAdapter(topbrandcategoryadapter);
                     }else{
                         AllCategoryListFragment.top_brand_category_layout.setVisibility(View.GONE);
                     }

                     // Cleared only when a row is actually selected; until then every bind re-runs
                     // the checks above.
                     LoadFirst=false;
                 }else if((Constants.AllCategory_ID.equals("0") || !hasCategory(Constants.AllCategory_ID)) && position==0){
                    row_index=position;
                     holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                     holder.sub_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));

                    Constants.MainCategory_ID=String.valueOf(mainCategoryList.get(position).getQesCategoryId());
                    subCategoryList = mainCategoryList.get(position).getChildCat();
                    bannerImage= mainCategoryList.get(position).getBannerImage();
                    if(bannerImage.size()>0) {
                        if(bannerImage.size()==1) {
                            AllCategoryListFragment.cat_banner1.setVisibility(View.VISIBLE);
                            AllCategoryListFragment.cat_banner2.setVisibility(View.GONE);
                            Glide.with(context).load(bannerImage.get(0)).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(AllCategoryListFragment.cat_banner1);
                        }else{
                            AllCategoryListFragment.cat_banner1.setVisibility(View.VISIBLE);
                            Glide.with(context).load(bannerImage.get(0)).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(AllCategoryListFragment.cat_banner1);
                            AllCategoryListFragment.cat_banner2.setVisibility(View.VISIBLE);
                            Glide.with(context).load(bannerImage.get(1)).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(AllCategoryListFragment.cat_banner2);
                        }
                    }else{
                        AllCategoryListFragment.cat_banner1.setVisibility(View.GONE);
                        AllCategoryListFragment.cat_banner2.setVisibility(View.GONE);
                    }

                    AllCategoryListFragment.sub_category_adapter = new SubCategoryAdapter(context,subCategoryList);
                    AllCategoryListFragment.subcategoryLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    AllCategoryListFragment.sub_category_recycler_view_list.setLayoutManager(AllCategoryListFragment.subcategoryLayoutManager);
                    AllCategoryListFragment.sub_category_recycler_view_list.setAdapter(AllCategoryListFragment.sub_category_adapter);

                    brandIds=mainCategoryList.get(position).getBrandIds();
                    if(brandIds.size()>0){
                        AllCategoryListFragment.top_brand_category_layout.setVisibility(View.VISIBLE);
                        topbrandcategoryadapter = new TopBrandCategoryAdapter(context,brandIds);
                        AllCategoryListFragment.topBrandCategoryRecyclerviewList.setLayoutManager(new GridLayoutManager(context, 3));
                        AllCategoryListFragment.topBrandCategoryRecyclerviewList.setAdapter(topbrandcategoryadapter);
                    }else{
                        AllCategoryListFragment.top_brand_category_layout.setVisibility(View.GONE);
                    }

                    LoadFirst=false;
                }
            }


            // Runs on every bind, including the rebinds after notifyDataSetChanged, so only the
            // row at row_index keeps the primary and white colours and every other row reverts to
            // the grey pair.
            if(row_index==position) {
                holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.sub_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
            }
            else {
                holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorlightGray));
                holder.sub_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorlightGray3));
            }

            // The listener uses the position captured when this row was bound, not a position
            // looked up at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting row_index first and then notifying rebinds all rows, so the colour
                    // check above moves the highlight to the clicked row.
                    row_index=position;
                    notifyDataSetChanged();
                    Constants.MainCategory_ID=String.valueOf(mainCategoryList.get(position).getQesCategoryId());
                    subCategoryList = mainCategoryList.get(position).getChildCat();

                    bannerImage= mainCategoryList.get(position).getBannerImage();
                    if(bannerImage.size()>0) {
                        if(bannerImage.size()==1) {
                            AllCategoryListFragment.cat_banner1.setVisibility(View.VISIBLE);
                            AllCategoryListFragment.cat_banner2.setVisibility(View.GONE);
                            Glide.with(context).load(bannerImage.get(0)).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(AllCategoryListFragment.cat_banner1);
                        }else{
                            AllCategoryListFragment.cat_banner1.setVisibility(View.VISIBLE);
                            Glide.with(context).load(bannerImage.get(0)).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(AllCategoryListFragment.cat_banner1);
                            AllCategoryListFragment.cat_banner2.setVisibility(View.VISIBLE);
                            Glide.with(context).load(bannerImage.get(1)).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(AllCategoryListFragment.cat_banner2);
                        }
                    }else{
                        AllCategoryListFragment.cat_banner1.setVisibility(View.GONE);
                        AllCategoryListFragment.cat_banner2.setVisibility(View.GONE);
                    }
                    AllCategoryListFragment.sub_category_adapter = new SubCategoryAdapter(context,subCategoryList);
                    AllCategoryListFragment.subcategoryLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    AllCategoryListFragment.sub_category_recycler_view_list.setLayoutManager(AllCategoryListFragment.subcategoryLayoutManager);
                    AllCategoryListFragment.sub_category_recycler_view_list.setAdapter(AllCategoryListFragment.sub_category_adapter);


                    brandIds=mainCategoryList.get(position).getBrandIds();
                    if(brandIds.size()>0){
                        AllCategoryListFragment.top_brand_category_layout.setVisibility(View.VISIBLE);
                        topbrandcategoryadapter = new TopBrandCategoryAdapter(context,brandIds);
                        AllCategoryListFragment.topBrandCategoryRecyclerviewList.setLayoutManager(new GridLayoutManager(context, 3));
                        AllCategoryListFragment.topBrandCategoryRecyclerviewList.setAdapter(topbrandcategoryadapter);
                    }else{
                        AllCategoryListFragment.top_brand_category_layout.setVisibility(View.GONE);
                    }


                    // Once the clicked row's content has been swapped in, the main list scrolls
                    // with this row's position as the target.
                    RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(AllCategoryListFragment.main_category_recycler_view_list.getContext());
                    smoothScroller.setTargetPosition(position);
                    AllCategoryListFragment.mainCategoryLayoutManager.startSmoothScroll(smoothScroller);
                }
            });


        }
    }

    /**
     * Linear scan comparing the string form of each row's id with the given id. It returns false
     * for an empty list, and id must be non-null because equals is called on it.
     */
    private boolean hasCategory(String id) {
        for (MainCategoryList item : mainCategoryList) {
            if (id.equals(String.valueOf(item.getQesCategoryId()))) return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mainCategoryList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position it was created for.
        return position;
    }

    /**
     * Holds the name label and the two background containers that the selected and unselected
     * colours are painted on.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name_main_category;
        public FrameLayout main_cat_bg;
        public LinearLayout sub_cat_bg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name_main_category = itemView.findViewById(R.id.name_main_category);
            main_cat_bg = itemView.findViewById(R.id.main_cat_bg);
            sub_cat_bg = itemView.findViewById(R.id.sub_cat_bg);
        }
    }
}
