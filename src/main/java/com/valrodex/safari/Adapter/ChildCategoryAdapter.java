/*
 * Shows a list of child categories, each with its name and an image loaded by Glide, and opens the
 * product screen when one is tapped. A tap writes the chosen category into shared static fields on
 * Constants, which ChildSubAdapter later matches against. It then adds a ProductCallFragment over
 * the nav host with a back-stack entry.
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
import com.valrodex.safari.ModelClass.ChildCategoryList;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductCallFragment.ProductCallFragment;

import java.util.List;

public class ChildCategoryAdapter extends RecyclerView.Adapter<ChildCategoryAdapter.ViewHolder>{
    public List<ChildCategoryList> childCategoryList=null;
    public Fragment fragment=null;
    /**
     * Hold the name and image URL of the last bound row; each bind overwrites them.
     */
    public String qesCatName;
    public String qesCatImage;

    public Context context;

    public ChildCategoryAdapter(Context context, List<ChildCategoryList> childCategoryList) {
        this.context = context;
        this.childCategoryList = childCategoryList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (childCategoryList != null) {
            qesCatName = childCategoryList.get(position).getQesCategory();
            qesCatImage = childCategoryList.get(position).getQesCategoryImage();

            holder.name_child_category.setText(qesCatName);

            // centerInside fits the image inside the view without cropping. ic_loading shows while
            // the image loads, and ic_no_img shows if the load fails.
            Glide.with(context).load(qesCatImage).centerInside()
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_no_img).into(holder.child_cat_image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public  void  onClick(View view){

                    // MyitemClickPosition receives the category id, not the adapter position;
                    // ChildSubAdapter compares row ids against it to preselect its row.
                    // ApiSubCategory_ID gets the same id as ChildCategory_ID.
                    Constants.ChildAvilable=true;
                    Constants.MyitemClickPosition=childCategoryList.get(position).getQesCategoryId();
                    Constants.ChildCategory_ID =String.valueOf(childCategoryList.get(position).getQesCategoryId());

                    Constants.ApiSubCategory_ID =Constants.ChildCategory_ID;
                    fragment=new ProductCallFragment();
                    loadFragment(fragment);


                }
            });
        }

    }
    /**
     * The context must be a FragmentActivity, or the cast throws. add keeps the current fragment
     * underneath, and addToBackStack lets Back remove the product screen and return to this list.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.nav_host_fragment,fragment,"SubFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public int getItemCount() {
        // One item per child category in the constructor's list.
        return childCategoryList.size();
    }

    public class ViewHolder  extends RecyclerView.ViewHolder{

        public TextView name_child_category;
        public ImageView child_cat_image;

        public ViewHolder(View itemView) {
            super(itemView);
            name_child_category=itemView.findViewById(R.id.name_child_category);
            child_cat_image=itemView.findViewById(R.id.child_cat_image);

        }
    }
}
