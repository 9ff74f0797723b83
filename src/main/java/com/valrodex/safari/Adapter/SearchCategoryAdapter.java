/*
 * Lists the categories that a search keyword was found in, one row per category, each showing the
 * keyword and "in" followed by the category name. Tapping a row first writes that category id into
 * the static SearchProductFragment.categoryId and only then creates and opens a new
 * SearchProductFragment, so the id is in place before the fragment reads it.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.ModelClass.SearchCategoryInfo;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Fragment.ui.SearchProduct.SearchProductFragment;

import java.util.List;

public class SearchCategoryAdapter  extends RecyclerView.Adapter<SearchCategoryAdapter.ViewHolder> {

    public Context context;
    public PreferenceManager preferences;
    public List<SearchCategoryInfo> searchCategoryList = null;
    public Fragment fragment = null;
    public String categoryKey;

    /**
     * Preferences are created only when a context is given; the list is kept as passed and must
     * not be null, since both binding and getItemCount read its size.
     */
    public SearchCategoryAdapter(Context context, String categoryKey, List<SearchCategoryInfo> searchCategoryList) {
        this.context = context;
        this.categoryKey = categoryKey;
        this.searchCategoryList = searchCategoryList;
        if (context != null) {
            preferences = new PreferenceManager(context);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_cat_list,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Rows are only filled while the list has entries; the keyword text is the same on every
        // row.
        if (searchCategoryList.size() > 0) {

            holder.keyword.setText(categoryKey);
            holder.keyword_cat.setText(context.getString(R.string.in)+ " "+  searchCategoryList.get(position).getMainCategoryName());

            holder.itemView.setOnClickListener(view -> {
                SearchProductFragment.categoryId= searchCategoryList.get(position).getMainCategoryId().toString();
                fragment = new SearchProductFragment();
                loadFragment(fragment);
            });
        }
    }

    /**
     * The context must be a FragmentActivity for the cast to succeed; the fragment is added over
     * nav_host_fragment rather than replacing it, and the back stack entry lets back remove it
     * again.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.nav_host_fragment, fragment,"SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    public int getItemCount() {
        return searchCategoryList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView keyword, keyword_cat;

        public ViewHolder(View view) {
            super(view);

            keyword = view.findViewById(R.id.keyword);
            keyword_cat = view.findViewById(R.id.keyword_cat);

        }
    }
}
