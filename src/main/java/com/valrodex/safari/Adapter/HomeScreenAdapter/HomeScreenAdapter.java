/*
 * Builds the home screen as a vertical list of sections, one per HomePageDetails, each chosen by
 * its element type string. "banner" and "full" fill auto-cycling sliders through BannerAdapter and
 * BoxsliderAdapter. "product", "carousel", "grid" and "category" each put HomeProductAdapter,
 * CarouselAdapter, GridAdapter or CategoryGridAdapter into a horizontal RecyclerView. Every row
 * inflates the same home_list_item layout holding all these containers. Each filled case makes its
 * own container visible, and only the "banner" case hides the heading. Sections with an empty item
 * list, and unknown types, show no content from this adapter.
 */
package com.valrodex.safari.Adapter.HomeScreenAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.ProductListAdapter.HomeProductAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.HomeBannerData;
import com.valrodex.safari.ModelClass.HomePageDetails;
import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.R;
import com.valrodex.safari.utilities.HomeSpacesItemDecoration;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.List;

public class HomeScreenAdapter extends RecyclerView.Adapter<HomeScreenAdapter.ViewHolder> {

    /**
     * These fields keep the child adapter, layout manager and list from the most recent bind only.
     * Each row's views hold their own adapter, so overwriting these does not affect rows already
     * bound.
     */
    public HomeProductAdapter homeproductadapter;
    public BannerAdapter banneradapter;
    public BoxsliderAdapter boxAdapter;
    public CarouselAdapter carouseladapter;
    public GridAdapter gridadapter;
    public CategoryGridAdapter categorygridadapter;
    public LinearLayoutManager VerticalLayoutManager;
    public Context context;
    public List<HomeBannerData> homeBannerData = null;
    public List<ProductsData> productList = null;
    public List<HomePageDetails> homePageDetails;

    public HomeScreenAdapter(Context context, List<HomePageDetails> homePageDetails) {
        this.homePageDetails = homePageDetails;
        this.context = context;
    }

    @NonNull
    @Override
    public HomeScreenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false);
        return new HomeScreenAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeScreenAdapter.ViewHolder holder, int position) {
        // An empty page list binds nothing.
        if (homePageDetails.size() > 0) {
            // The element type must not be null, because a switch on a null String throws
            // NullPointerException. Matching is exact and case-sensitive, so "Banner" falls to the
            // default case.
            switch (homePageDetails.get(position).getElementType()) {
                case "banner":
                    homeBannerData = homePageDetails.get(position).getBannerItems();
                    // An empty banner list leaves the row's views as the layout inflated them.
                    if (homeBannerData.size() > 0) {
                        holder.sliderView.setVisibility(View.VISIBLE);
                        // Banner rows show the slider without a section heading.
                        holder.categoryHeading.setVisibility(View.GONE);
                        banneradapter = new BannerAdapter(context, homeBannerData);
                        holder.sliderView.setSliderAdapter(banneradapter);
                        holder.sliderView.setIndicatorAnimation(IndicatorAnimations.WORM);
                        holder.sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                        holder.sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
                        holder.sliderView.setIndicatorSelectedColor(Color.GRAY);
                        holder.sliderView.setIndicatorUnselectedColor(Color.LTGRAY);
                        holder.sliderView.setScrollTimeInSec(4); //set scroll delay in seconds :
                        holder.sliderView.startAutoCycle();
                    }
                    break;
                case "product":
                    productList = homePageDetails.get(position).getProductIds();
                    if (productList.size() > 0) {
                        // ListType is shared state set just before HomeProductAdapter is created.
                        // Each product row writes the same "Main_list" value.
                        Constants.ListType = "Main_list";
                        holder.home_item_recycler_layout.setVisibility(View.VISIBLE);
                        holder.categoryHeading.setVisibility(View.VISIBLE);
                        holder.categoryHeading.setText(homePageDetails.get(position).getName());
                        homeproductadapter = new HomeProductAdapter(context, productList);
                        // The manager is horizontal and not reversed, so the products scroll
                        // sideways in list order.
                        VerticalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        holder.home_item_recycler_layout.setLayoutManager(VerticalLayoutManager);
                        holder.home_item_recycler_layout.setAdapter(homeproductadapter);
                    }
                    break;
                case "carousel":
                    homeBannerData = homePageDetails.get(position).getBannerItems();
                    if (homeBannerData.size() > 0) {
                        holder.home_item_recycler_layout.setVisibility(View.VISIBLE);
                        holder.categoryHeading.setVisibility(View.VISIBLE);
                        holder.categoryHeading.setText(homePageDetails.get(position).getName());
                        // Carousel items use the same horizontal list container as products, with
                        // CarouselAdapter drawing the banner items.
                        carouseladapter = new CarouselAdapter(context, homeBannerData);
                        VerticalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        holder.home_item_recycler_layout.setLayoutManager(VerticalLayoutManager);
                        holder.home_item_recycler_layout.setAdapter(carouseladapter);
                    }
                    break;
                case "full":
                    homeBannerData = homePageDetails.get(position).getBannerItems();
                    if (homeBannerData.size() > 0) {
                        holder.boxSlider.setVisibility(View.VISIBLE);
                        holder.categoryHeading.setVisibility(View.VISIBLE);
                        holder.categoryHeading.setText(homePageDetails.get(position).getName());
                        // Full-width sections use the second slider, with a scale-down indicator,
                        // white and gray dots, and a five-second cycle.
                        boxAdapter = new BoxsliderAdapter(context, homeBannerData);
                        holder.boxSlider.setSliderAdapter(boxAdapter);
                        holder.boxSlider.setIndicatorAnimation(IndicatorAnimations.SCALE_DOWN);
                        holder.boxSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                        holder.boxSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
                        holder.boxSlider.setIndicatorSelectedColor(Color.WHITE);
                        holder.boxSlider.setIndicatorUnselectedColor(Color.GRAY);
                        holder.boxSlider.setScrollTimeInSec(5); //set scroll delay in seconds :
                        holder.boxSlider.startAutoCycle();
                    }
                    break;
                case "grid": // grid
                    homeBannerData = homePageDetails.get(position).getBannerItems();
                    if (homeBannerData.size() > 0) {
                        holder.home_item_recycler_layout.setVisibility(View.VISIBLE);
                        holder.categoryHeading.setVisibility(View.VISIBLE);
                        holder.categoryHeading.setText(homePageDetails.get(position).getName());
                        // Grid sections show one image tile per banner item, scrolling sideways.
                        // Each tile decides on its own between the detail page and the listing.
                        gridadapter = new GridAdapter(context, homeBannerData);
                        VerticalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        holder.home_item_recycler_layout.setLayoutManager(VerticalLayoutManager);
                        holder.home_item_recycler_layout.setAdapter(gridadapter);
                    }
                    break;
                case "category":
                    homeBannerData = homePageDetails.get(position).getBannerItems();
                    if (homeBannerData.size() > 0) {
                        holder.home_item_recycler_layout.setVisibility(View.VISIBLE);
                        holder.categoryHeading.setVisibility(View.VISIBLE);
                        holder.categoryHeading.setText(homePageDetails.get(position).getName());
                        // Each category tile builds its own four-column subcategory grid, so this
                        // row nests three levels of lists.
                        categorygridadapter = new CategoryGridAdapter(context, homeBannerData);
                        VerticalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        holder.home_item_recycler_layout.setLayoutManager(VerticalLayoutManager);
                        holder.home_item_recycler_layout.setAdapter(categorygridadapter);
                    }
                    break;
                default:
                    // Unknown element types hide all four views, leaving the row with nothing
                    // visible.
                    holder.sliderView.setVisibility(View.GONE);
                    holder.boxSlider.setVisibility(View.GONE);
                    holder.home_item_recycler_layout.setVisibility(View.GONE);
                    holder.categoryHeading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each position is its own view type, so a row's holder never comes back for a section of
     * another type with that type's views still shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // homePageDetails must not be null, because its size is read directly.
        return homePageDetails.size();
    }

    /**
     * Caches the heading, both sliders and the horizontal list from home_list_item, so any section
     * type can be bound into the same holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryHeading;
        public SliderView sliderView, boxSlider;
        public RecyclerView home_item_recycler_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryHeading = itemView.findViewById(R.id.category_hedding);
            sliderView = itemView.findViewById(R.id.sliderView);
            boxSlider = itemView.findViewById(R.id.boxSlider);
            home_item_recycler_layout = itemView.findViewById(R.id.home_item_recycler_layout);
            // Once per holder, so rebinding a row does not add to its spacing.
            home_item_recycler_layout.addItemDecoration(new HomeSpacesItemDecoration(10));

        }
    }
}
