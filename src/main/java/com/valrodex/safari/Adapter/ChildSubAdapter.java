/*
 * Shows the sub categories on the product screen as a list, highlights the selected one and swaps
 * the product listing beneath it when the selection changes. It scrolls ProductCallFragment's
 * static list and layout manager directly, so both must be set before rows bind. On first load it
 * looks for the row whose id equals Constants.MyitemClickPosition, scrolls that row into view and
 * selects it once it is bound; later taps do the same selection work. Each selection resets the
 * shared sort and filter state in Constants and in the database, then replaces the listing
 * fragment.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.ChildSubDetails;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductCallFragment.ProductCallFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductListingFragment.ProductListFragment;
import com.valrodex.safari.sqlite.DatabaseHandler;
import com.valrodex.safari.utilities.CenterSmoothScroller;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildSubAdapter extends RecyclerView.Adapter<ChildSubAdapter.ViewHolder>{
    public List<ChildSubDetails> childSubDetails;
    /**
     * -1 means no row is selected yet, so every row is gray until a match or a tap sets it.
     */
    public int row_index=-1;
    /**
     * True until the preselection has been handled or found impossible; binds check it so the
     * preselect logic runs only once.
     */
    public boolean LoadFirst=true;
    public DatabaseHandler sq_db;
    public Fragment fragment=null;

    public Context context;

    public ChildSubAdapter(Context context, List<ChildSubDetails> childSubDetails) {
        this.context = context;
        this.childSubDetails = childSubDetails;
        sq_db=new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (childSubDetails != null) {

            holder.name_main_category.setText(childSubDetails.get(position).getQesCategory());
            // A matching row may be off screen and not yet bound. For example, ids [5, 9, 12] with
            // MyitemClickPosition 9 give preselected 1: binding row 0 scrolls the list to row 1,
            // and when row 1 binds it matches below. With no match, LoadFirst is cleared at once.
            if (LoadFirst){
                int preselected = findPreselectedIndex();
                if (preselected == -1) {
                    LoadFirst=false;
                } else if (preselected != position) {
                    ProductCallFragment.sub_childCategory_recycler_list.smoothScrollToPosition(preselected);
                }
                // Centers the matched row, selects it and opens its product listing. Unlike the
                // tap path, this leaves ApiSubCategory_ID unchanged.
                if (childSubDetails.get(position).getQesCategoryId().intValue() == Constants.MyitemClickPosition){
                    CenterSmoothScroller smoothScroller2 = new CenterSmoothScroller(ProductCallFragment.sub_childCategory_recycler_list.getContext());
                    smoothScroller2.setTargetPosition(position);
                    ProductCallFragment.subChildLayoutManager.startSmoothScroll(smoothScroller2);
                    row_index=position;
                    holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    Constants.SubCategory_ID =String.valueOf(childSubDetails.get(position).getQesCategoryId());
                    // Clears the sort, brand and product-type choices left from the previous
                    // category, so the new listing starts unfiltered. jsonFilterObject is rebuilt
                    // with empty brand_id and products_types arrays.
                    Constants.Sort="";
                    Constants.SortValue="";
                    Constants.filterbrands=null;
                    Constants.filterproductTypes=null;
                    Constants.jsonFilterObject=new JSONObject();
                    Constants.Brand_ID=new JSONArray();
                    Constants.Productes_TYPE=new JSONArray();
                    // Also asks the database handler to delete the stored brand and type filters,
                    // passing "0".
                    sq_db.deleteBrandFilter("0");
                    sq_db.deleteTypeFilter("0");
                    try {
                        Constants.jsonFilterObject.put("brand_id",Constants.Brand_ID);
                        Constants.jsonFilterObject.put("products_types",Constants.Productes_TYPE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    fragment=new ProductListFragment();
                    loadFragment(fragment);
                    // Cleared only after the match, so later binds during scrolling do not reopen
                    // the listing.
                    LoadFirst=false;
                }
            }


            // Set on every bind because a holder keeps the color from its last bind.
            if (row_index == position) {
                holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorlightGray));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public  void  onClick(View view){
                    // notifyDataSetChanged rebinds all rows, so only the tapped row keeps
                    // colorPrimary.
                    row_index=position;
                    notifyDataSetChanged();
                    CenterSmoothScroller smoothScroller1 = new CenterSmoothScroller(ProductCallFragment.sub_childCategory_recycler_list.getContext());
                    smoothScroller1.setTargetPosition(position);
                    ProductCallFragment.subChildLayoutManager.startSmoothScroll(smoothScroller1);
                    Constants.SubCategory_ID =String.valueOf(childSubDetails.get(position).getQesCategoryId());
                    // The tap also points ApiSubCategory_ID at the new sub category, which the
                    // first-load path does not do.
                    Constants.ApiSubCategory_ID =Constants.SubCategory_ID;
                    Constants.Sort="";
                    Constants.SortValue="";
                    Constants.filterbrands=null;
                    Constants.filterproductTypes=null;
                    Constants.jsonFilterObject=new JSONObject();
                    Constants.Brand_ID=new JSONArray();
                    Constants.Productes_TYPE=new JSONArray();

                    sq_db.deleteBrandFilter("0");
                    sq_db.deleteTypeFilter("0");
                    try {
                        Constants.jsonFilterObject.put("brand_id",Constants.Brand_ID);
                        Constants.jsonFilterObject.put("products_types",Constants.Productes_TYPE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    fragment=new ProductListFragment();
                    loadFragment(fragment);
                }
            });
        }

    }
    /**
     * Linear scan for the first row whose category id equals Constants.MyitemClickPosition.
     * Returns -1 when nothing matches or the list is empty.
     */
    private int findPreselectedIndex() {
        for (int i = 0; i < childSubDetails.size(); i++) {
            if (childSubDetails.get(i).getQesCategoryId().intValue() == Constants.MyitemClickPosition) {
                return i;
            }
        }
        return -1;
    }

    /**
     * replace swaps the listing in frame_Sub_cat_product without a back-stack entry, so Back does
     * not step through earlier sub categories. The context must be a FragmentActivity.
     */
    private void loadFragment(Fragment fragment) {

        FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_Sub_cat_product,fragment,"SubFragment");
        transaction.commit();
    }

    @Override
    public int getItemCount() {
        return childSubDetails.size();
    }

    /**
     * The id is simply the position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView never reuses a holder built for one
     * position at another position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public class ViewHolder  extends RecyclerView.ViewHolder{

        public TextView name_main_category;
        public FrameLayout main_cat_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            name_main_category=itemView.findViewById(R.id.name_main_category1);
            main_cat_bg=itemView.findViewById(R.id.main_cat_bg1);

        }
    }

}
