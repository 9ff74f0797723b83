package com.valrodex.safari.Adapter;

import android.annotation.SuppressLint;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.DealsCategInfo;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.Deals.DealsListFragment;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.LoadFragment;
import com.valrodex.safari.sqlite.DatabaseHandler;
import com.valrodex.safari.utilities.CenterSmoothScroller;

import java.util.List;

/**
 * Horizontal list of deal categories. Tapping a row highlights it, stores its ID in
 * Constants.Deal_Cat_ID and shows a new DealsListFragment in R.id.my_fragment_load. Position 0
 * stands for all items.
 */
public class DealsCategoryAdapter extends RecyclerView.Adapter<DealsCategoryAdapter.ViewHolder>{
    public Context context;
    public List<DealsCategInfo> dealsCategInfo = null;
    public DatabaseHandler sq_db;

    /**
     * Index of the highlighted row. It is -1 until the first bind picks one.
     */
    public int row_index=-1;
    /**
     * True only until the first bind. That bind selects its row and loads the deals list once.
     */
    public boolean LoadFirst = true;
    public Fragment fragment = null;

    //Constructor
    public DealsCategoryAdapter(Context context, List<DealsCategInfo> dealsCategInfo) {
        this.context = context;
        this.dealsCategInfo = dealsCategInfo;
        sq_db = new DatabaseHandler(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_category_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        if (dealsCategInfo!=null) {
            holder.name_main_category.setText(dealsCategInfo.get(position).getName());

            //Autoscroll RecyclerView to first index at Loading first time
            if(LoadFirst){
                // The scroller reads the static recycler and layout manager in LoadFragment, so
                // both must be set before this adapter binds.
                RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(LoadFragment.deals_category_recycler.getContext());
                smoothScroller.setTargetPosition(position);
                LoadFragment.dealsCategoryLayoutManager.startSmoothScroll(smoothScroller);

                // The first bound row becomes the selected one, so the colour check below keeps it
                // highlighted when it is bound again.
                row_index = position;
                //set background color for first Category selected
                holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                //set items ID value 0 for display All Items
                Constants.Deal_Cat_ID = 0;
                fragment = new DealsListFragment();
                loadFragment(fragment);
                // Cleared so later binds, including recycled rows scrolling into view, do not
                // reload the fragment.
                LoadFirst=false;
            }

            if (row_index == position){
                holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }else{
                holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorlightGray));
            }

            //if RecyclerView is clickable
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // on clicking particular item in recyclerview we are changing the background color
                    row_index=position;
                    // Rebinds every row so the old selection turns light gray and the new one
                    // takes colorPrimary. position is the value captured when this row was bound.
                    notifyDataSetChanged();

                    RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(LoadFragment.deals_category_recycler.getContext());
                    smoothScroller.setTargetPosition(position);
                    LoadFragment.dealsCategoryLayoutManager.startSmoothScroll(smoothScroller);

                    // Row 0 always maps to ID 0, whatever its own getId returns, so the list shows
                    // all deals.
                    if (position == 0) {
                        Constants.Deal_Cat_ID = 0;    // for display All Items
                    } else {
                        Constants.Deal_Cat_ID = dealsCategInfo.get(position).getId();
                    }
                    // Each tap builds a fresh fragment. replace() removes whatever was in the
                    // container, under the tag "SubFragment".
                    fragment = new DealsListFragment();
                    loadFragment(fragment);

                }
            });
        }


    }

    /**
     * context must be a FragmentActivity, or the cast throws ClassCastException.
     */
    private void loadFragment(Fragment fragment) {
        // create a FragmentManager
        FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.my_fragment_load, fragment,"SubFragment");;
        fragmentTransaction.commit(); // save the changes
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // dealsCategInfo must not be null here, or this throws NullPointerException.
        return dealsCategInfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name_main_category;
        public FrameLayout main_cat_bg;
        public ViewHolder(View itemView) {
            super(itemView);
            name_main_category = itemView.findViewById(R.id.name_main_category1);
            main_cat_bg = itemView.findViewById(R.id.main_cat_bg1);
        }
    }
}
