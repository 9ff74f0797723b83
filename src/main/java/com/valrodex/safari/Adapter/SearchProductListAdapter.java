/*
 * Shows search results as a paged list of products, each row with image, name, price in the stored
 * currency and an EMI note when the product has one. Results arrive through add and addAll, which
 * append and announce each insertion, and removeAll clears the list for a new search. Tapping a
 * row stores the product id in Constants.Product_ID and adds a ProductDetailPageFragment over the
 * navigation host. The LOADING view type marks the last position as a progress row while
 * isLoadingAdded is true.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.ModelClass.SearchData;
import com.valrodex.safari.ModelClass.SearchProductResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage.ProductDetailPageFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Context context;
    public PreferenceManager preferences;
    public RecyclerView.ViewHolder viewHolder;
    public SearchData searchData;

    public DecimalFormat df = new DecimalFormat("0.00");
    public List<ProductsData> productList = null;
    public List<ProductsData> productsDataResult = null;
    public SearchProductResponse searchCategoryResponse;
    public String search_image, search_prod_name, search_prod_price;
    public String MyCurrency;
// Loading pagination----
    public static final int LOADING = 0;
    public static final int ITEM = 1;
    /**
     * isLoadingAdded decides whether getItemViewType reports the last position as LOADING or ITEM.
     */
    public boolean isLoadingAdded = false;
    public Fragment fragment = null;

    public SearchProductListAdapter(Context context) {
        this.context = context;
        productList = new ArrayList<ProductsData>();
        if (context != null) {
            preferences = new PreferenceManager(context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each view type gets its own layout and holder class, and onBindViewHolder casts the
        // holder back using the same type from getItemViewType.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingViewHolder(v2);
                break;
            case ITEM:
            View v1 = inflater.inflate(R.layout.search_product_cat_list, parent, false);
                viewHolder = new ItemViewHolder(v1);
                break;
        }
        return viewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        // The progress row is the last list element itself, not an extra one: with 10 products and
        // isLoadingAdded true, position 9 is LOADING and positions 0 to 8 are ITEM.
        return (position == productList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holders are marked not recyclable, so each bound row keeps its own views instead of
        // being reused for another position.
        holder.setIsRecyclable(false);
        switch (getItemViewType(position)) {
            case ITEM:
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                if (productList.size() > 0) {

                    MyCurrency = preferences.getCurrency();
                    search_image = productList.get(position).getQesProductImage();
                    search_prod_name = productList.get(position).getQesProduct();

                    // The price goes to its string form and back to a double before being
                    // formatted with two decimals, so 12.5 shows as "12.50" after the currency.
                    search_prod_price = productList.get(position).getQesPrize().toString();

                    itemHolder.search_product.setText(search_prod_name);
                    itemHolder.search_price.setText(MyCurrency + " " + df.format(Double.parseDouble(search_prod_price)));

                    Glide.with(context)
                            .load(search_image)
                            .centerInside()
                            .placeholder(R.drawable.ic_loading)
                            .error(R.drawable.ic_no_img)
                            .into(itemHolder.search_image);

                    // The EMI note is set visible or gone explicitly on every bind, depending on
                    // whether the product has EMI.
                    if (productList.get(position).getHasEmi()){
                        itemHolder.no_cost_emi_info.setVisibility(View.VISIBLE);
                    }else {
                        itemHolder.no_cost_emi_info.setVisibility(View.GONE);
                    }

                    // The listener reads the list at the bound position when tapped, and the id
                    // must be in Constants.Product_ID before the detail fragment is created.
                    itemHolder.itemView.setOnClickListener(view -> {

                        Constants.Product_ID = String.valueOf(productList.get(position).getQesProductId());
                        fragment = new ProductDetailPageFragment();
                        loadFragment(fragment);

                    });
                }
                break;

            case LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The progress row is bound with its bar hidden.
                loadingViewHolder.progressBar.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * The context must be a FragmentActivity; the detail fragment is added over nav_host_fragment
     * and put on the back stack, so back returns to the results.
     */
    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.nav_host_fragment, fragment,"SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override

    public int getItemCount() {

        // A null list counts as empty here, although binding and add still expect a list.
        return productList == null ? 0 : productList.size();
    }

    public void add(ProductsData r) {
        productList.add(r);
        // Each add announces only the new last position, so addAll with 20 results sends 20 single
        // insert notifications.
        notifyItemInserted(productList.size() - 1);
    }

    public void removeAll() {
        productList.clear();
        // Clearing sends a full data change, since every position is gone at once.
        notifyDataSetChanged();
    }

    public void addAll(List<ProductsData> moveResults) {
        for (ProductsData result : moveResults) {
            add(result);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id of an item is simply its position in the list.
        return position;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView search_image;
        public TextView search_product, search_price, no_cost_emi_info;

        public ItemViewHolder(View view) {
            super(view);

            search_image = view.findViewById(R.id.search_image);
            search_product = view.findViewById(R.id.search_product);
            search_price = view.findViewById(R.id.search_price);
            no_cost_emi_info = view.findViewById(R.id.no_cost_emi_info);
        }
    }

    // progressbar
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.loadmore_progress);
        }
    }
}
