/*
 * Shows deals as a list of cards with a name and an image; tapping one opens LoadFragment for that
 * deal. The tap resets the sort settings and stores the deal id, its category list and the
 * "TOP_DEALS" fragment type in shared static fields. It then adds the new fragment over the
 * navigation host with a back-stack entry, so Back returns to the deals.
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
import com.valrodex.safari.ModelClass.DealList;
import com.valrodex.safari.ModelClass.DealsCategInfo;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.LoadFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;

import java.util.List;

public class DealsAdapter  extends RecyclerView.Adapter<DealsAdapter.ViewHolder>
 {
    public Context context;
    public CartDatabaseHandler Cart_sq_db;

    public List<DealList> dealList = null;

    /**
     * Static, so the category list of the last tapped deal is shared across all instances and
     * outlives this adapter.
     */
    public static List<DealsCategInfo> dealscategInfo;

    public PreferenceManager preferences ;
    public Fragment fragment = null;

    /**
     * context must be a FragmentActivity, because loadFragment casts it to get the fragment
     * manager.
     */
    public DealsAdapter(Context context, List<DealList> dealList) {
        this.context = context;
        this.dealList = dealList;

        preferences = new PreferenceManager(context);
        Cart_sq_db = new CartDatabaseHandler(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View theView = inflater.inflate(R.layout.deals_item_layout, parent,
                false);
        return new ViewHolder(theView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.deals_heading.setText(dealList.get(position).getName());

        String imageuri =  dealList.get(position).getUrl();
        // Glide shows ic_loading while the image loads and ic_no_img if loading fails.
        Glide.with(context)
                .load(imageuri).centerInside()
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_no_img)
                .into(holder.deals_image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The previous deal's list loses its first element before the field moves to the
                // tapped deal's list. On the first tap the field is null and this step is skipped.
                if(dealscategInfo != null) {
                    dealscategInfo.remove(0);
                }
                // Deal_Cat_ID 0 and empty sort values open the new screen with no category or sort
                // chosen.
                Constants.Sort = ""; Constants.SortValue = ""; Constants.Deal_Cat_ID = 0; Constants.Deal_ID = dealList.get(position).getId(); dealscategInfo = dealList.get(position).getCategInfo();
                Constants.FragmentType = "TOP_DEALS";
                fragment = new LoadFragment();
                loadFragment(fragment);
            }
        });
    }
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        // add keeps the current fragment beneath the new one instead of replacing it, and
        // addToBackStack(null) lets Back pop it off.
        transaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }
    @Override
    public int getItemCount() {
        return dealList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView deals_image;
        public TextView deals_heading;

        public ViewHolder(View itemView) {
            super(itemView);
            deals_image = itemView.findViewById(R.id.deals_image);
            deals_heading = itemView.findViewById(R.id.deals_hedding);
        }
    }
}
