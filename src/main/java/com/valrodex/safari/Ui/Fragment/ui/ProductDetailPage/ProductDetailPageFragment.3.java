package com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.google.gson.internal.LinkedTreeMap;
import com.valrodex.safari.ModelClass.AppData;
import com.valrodex.safari.ModelClass.PackageType;
import com.valrodex.safari.ModelClass.ProductDetailsData;
import com.valrodex.safari.ModelClass.ProductType;
import com.valrodex.safari.ModelClass.VariantData;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Product detail screen: builds the package tabs and the variant radio groups, and keeps the price
 * label and the add-to-cart / quantity controls in step with what the cart databases hold.
 */
public class ProductDetailPageFragment extends Fragment {

    public LinearLayout linear_detail_ly;
    public String ProductId,MyCurrency,My_package_type_id,My_package_product_Name,My_package_product_id,My_package_type_price,My_inventory_type,My_package_Name, Package_TypeId;
    public TextView detail_name, details_price, sold_out_cart, detail_quantity_products, detail_add_to_cart;
    public String packageName,itemCartQuantity,inventory_type, qesProductName, qesProductId;
    public Integer productQuantity;
    public Double Product_Price;
    public int j;
    public TextView TV;
    public LinearLayout detail_plus_minus_ly;
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    public DecimalFormat df = new DecimalFormat("0.00");
    public PreferenceManager preferences;
    public String variantId="";
    public ArrayList<VariantData> variantDataArrayList = null;
    //Products
    public List<ProductDetailsData> productDetailsData = null;
    public List<ProductType> productType = null;
    public List<PackageType> packageType = null;

    /*pakage products layout */
    private void setPakageLayout() {
        // Adds one tab per package, preselects the first one and sets the cart controls for it.
        // The loop counter is the field j, so after this method it equals packageType.size().
        TextView[] myTextView = new TextView[packageType.size()];
        int i=0;
        for(j=0;j<packageType.size();j++){

            final String pkgId = packageType.get(j).getPackageId().toString();
            final String packageName = packageType.get(j).getPackageName();
            final String packageUom = packageType.get(j).getQuantity().intValue() + " " + packageType.get(j).getPackageUom();
            final String quesPrize = packageType.get(j).getQesPrize().toString();
            TV = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,2f);
            layoutParams.setMargins(5,5,5,5);
            TV.setLayoutParams(layoutParams);
            TV.setGravity(Gravity.CENTER);
            // Each tab's view id is its index in packageType, and the click listener relies on
            // this by using v.getId() to index myTextView.
            TV.setId(Integer.parseInt(String.valueOf(j)));
            TV.setPadding(20, 10, 20, 10);
            int TVId=TV.getId();
            TV.setTextAppearance(getContext(), R.style.TextStyle);
            TV.setText(packageName);
            TV.setGravity(Gravity.CENTER);
            // The listener splits this tag on ':' and reads positions 0, 1, 2, 4, 5 and 6, so the
            // order must stay the same. A ':' inside any value would shift every later field.
            TV.setTag(qesProductId+":"+pkgId+":"+quesPrize+":"+packageName+":"+qesProductName+":"+inventory_type+":"+packageUom);
            linear_detail_ly.addView(TV);

            myTextView[j]=TV;
            // The first package starts selected and sets My_package_type_id before any click. The
            // others start in the unselected style.
            if(j==0) {
                My_package_type_id = packageType.get(i).getPackageId().toString();
                myTextView [i].setBackground(getResources().getDrawable(R.drawable.blue_bg));
                myTextView [i].setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                if(inventory_type.equals("never")){
                    sold_out_cart.setVisibility(View.GONE);
                    itemCartQuantity =Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, pkgId);
                    if(itemCartQuantity==null){
                        detail_add_to_cart.setVisibility(View.VISIBLE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    }
                    else{
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                        detail_quantity_products.setText(""+itemCartQuantity);
                    }
                }
                else if(productQuantity<=0){
                    sold_out_cart.setVisibility(View.VISIBLE);
                    detail_add_to_cart.setVisibility(View.GONE);
                    detail_plus_minus_ly.setVisibility(View.GONE);
                }
                else {
                    sold_out_cart.setVisibility(View.GONE);
                    // For the default package the product id is also passed as the package key,
                    // the same lookup the click listener uses for index 0.
                    itemCartQuantity =Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), qesProductId, qesProductId);
                    if(itemCartQuantity==null){
                        detail_add_to_cart.setVisibility(View.VISIBLE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    }
                    else{
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.VISIBLE);
                        detail_quantity_products.setText(""+itemCartQuantity);
                    }
                }
            }
            else {
                myTextView[j].setBackground(getResources().getDrawable(R.drawable.blue_bng));
                TV.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
            // Index of the package this tab was created for
            final int currentIndex = j;
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View v) {
                    // Example tag "12:3:9.5:Box:Tea:never:1 kg" gives product id 12, package 3,
                    // price 9.5, name Tea, inventory type never and uom "1 kg".
                    String[] id=v.getTag().toString().split(":");
                    My_package_product_id =id[0];
                    My_package_type_id =id[1];
                    My_package_type_price =id[2];
                    My_package_product_Name =id[4];
                    My_inventory_type =id[5];
                    My_package_Name =id[6];
                    detail_name.setText(My_package_product_Name+"( "+ My_package_Name +" )");
                    details_price.setText(MyCurrency+" " +df.format(Double.parseDouble( My_package_type_price)));

                    if(inventory_type.equals("never")){
                        sold_out_cart.setVisibility(View.GONE);
                        // Index 0 is looked up in the cart with the product id in both slots.
                        // Other tabs use their package id.
                        if(currentIndex==0) {
                            itemCartQuantity =Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);
                        }
                        else {
                            itemCartQuantity =Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);
                        }
                        if(itemCartQuantity==null){
                            detail_add_to_cart.setVisibility(View.VISIBLE);
                            detail_plus_minus_ly.setVisibility(View.GONE);
                        }
                        else{
                            detail_add_to_cart.setVisibility(View.GONE);
                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                            detail_quantity_products.setText(""+itemCartQuantity);
                        }
                    }
                    else if(productQuantity<=0){
                        sold_out_cart.setVisibility(View.VISIBLE);
                        detail_add_to_cart.setVisibility(View.GONE);
                        detail_plus_minus_ly.setVisibility(View.GONE);
                    }
                    else {
                        sold_out_cart.setVisibility(View.GONE);
                        if(currentIndex==0){
                            itemCartQuantity =Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_product_id);
                        }
                        else {
                            itemCartQuantity =Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), My_package_product_id, My_package_type_id);
                        }
                        if(itemCartQuantity==null){
                            detail_add_to_cart.setVisibility(View.VISIBLE);
                            detail_plus_minus_ly.setVisibility(View.GONE);
                        }
                        else{
                            detail_add_to_cart.setVisibility(View.GONE);
                            detail_plus_minus_ly.setVisibility(View.VISIBLE);
                            detail_quantity_products.setText(""+itemCartQuantity);
                        }
                    }
                    TV.setPadding(20, 10, 20, 10);
                    if(linear_detail_ly==null)
                        return;
                    // Every child is cast to TextView and reset to the unselected style, then the
                    // clicked tab is highlighted. Adding any other kind of view to this layout
                    // would throw here.
                    int count = linear_detail_ly.getChildCount();
                    for(int x=0;x<count;x++){
                        TextView text = (TextView) linear_detail_ly.getChildAt(x);
                        text.setBackground(getResources().getDrawable(R.drawable.blue_bng));
                        text.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    }
                    v.setBackground(getResources().getDrawable(R.drawable.blue_bg));
                    if(v.getId()==myTextView[currentIndex].getId()){
                        myTextView[v.getId()].setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                    }
                    else{
                        myTextView[v.getId()].setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    }
                }
            };
            TV.setOnClickListener(listener);
            i++;
        }
    }

    // Builds a radio group per product variant, preselecting the choices saved in the variant table
    private void setVariantLayout()
    {

        // The container is found through the activity, so this only works while the fragment is
        // attached. It is cleared first so that rebuilding does not add duplicate groups.
        LinearLayout linearLayoutVariant = getActivity().findViewById(R.id.linearLayoutVariant);
        linearLayoutVariant.removeAllViews();
        variantDataArrayList = new ArrayList<>();
        // Saved rows are read as [0] variant row id, [1] variant name, [2] chosen option.
        String[][] savedVariants = sq_db.getVariantData(preferences.getUserId(), ProductId);
        ArrayList<String> savedVariantType = new ArrayList<>();
        if(savedVariants!=null){

            for(String[] savedVariant: savedVariants){
                savedVariantType.add(savedVariant[2]);
            }
        }
        if(AppData.getInstance().getProductVariant()!=null) {
            for (Map.Entry<String, ArrayList<LinkedTreeMap<String, Object>>> entry : AppData.getInstance().getProductVariant().entrySet()) {
                String variantKey = entry.getKey();
                ArrayList<LinkedTreeMap<String,Object>> variantValue = entry.getValue();
                // Stays -1 when no saved row matches this variant or its id does not parse. If
                // several rows match, the last one wins.
                long savedVariantId =-1;
                if(savedVariants!=null){
                    for(int i=0;i<savedVariants.length;i++){
                        if(variantKey.equals(savedVariants[i][1])){
                            try {
                                savedVariantId = Long.parseLong(savedVariants[i][0]);
                            }catch (Exception ignored){}
                        }
                    }
                }

                VariantData variantData = new VariantData();
                variantData.setVariantName(variantKey);
                TextView textView = new TextView(getContext());
                textView.setText(variantKey);
                linearLayoutVariant.addView(textView);
                final RadioGroup rg = new RadioGroup(getContext());
                ArrayList<String> variantTypeArrayList = new ArrayList<>();
                ArrayList<Double> variantPriceArrayList = new ArrayList<>();
                // position counts option maps, so it matches the radio button index only if each
                // map has exactly one "variantName" entry. A map without "price" would put the
                // price list out of line with the positions.
                int position=0;
                for(LinkedTreeMap<String,Object> linkedTreeMap : variantValue){
                    for (Map.Entry<String, Object> entrySet :linkedTreeMap.entrySet()){
                        if(entrySet.getKey().equals("variantName")){
                            RadioButton radioButton = new RadioButton(getContext());

                            radioButton.setText(String.valueOf(entrySet.getValue()));

                            // The match is made against saved options of any variant, not only
                            // this one.
                            if(savedVariantType.contains(String.valueOf(entrySet.getValue()))){
                                variantData.setSelectedItemPosition(position);
                            }
                            final int finalPosition = position;
                            final long finalVariantId = savedVariantId;
                            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if(isChecked) {
                                    variantData.setSelectedItemPosition(finalPosition);

                                    String variantTypes="";
                                    // The combined key looks like "Size: L,Color: Red", and it is
                                    // compared case-insensitively with product type names to find
                                    // variantId. While the groups are still being built, this list
                                    // holds only the variants added so far.
                                    for (VariantData variantData1 : variantDataArrayList) {
                                        if(variantTypes.length()!=0)
                                            variantTypes = variantTypes+",";
                                        variantTypes = variantTypes+variantData1.getVariantName()+": "+variantData1.getVariantTypeArrayList().get(variantData1.getSelectedItemPosition());
                                    }
                                    for(ProductType productType : AppData.getInstance().getProductTypeArrayList()){
                                        if(variantTypes.equalsIgnoreCase(productType.getProductTypeName())){
                                            variantId = String.valueOf(productType.getProductTypeId());
                                        }
                                    }
                                    // The stored variant choice is only updated when the product
                                    // already has a quantity in the local table.
                                    if (sq_db.getProductquantity(preferences.getUserId(),ProductId,Package_TypeId)!=null){

                                        sq_db.updateVariant(variantKey,String.valueOf(entrySet.getValue()),(Double) linkedTreeMap.get("price"),String.valueOf(finalVariantId));
                                    }
                                    try{
                                        // Rounds the base price through the "0.00" format, for
                                        // example 9.999 becomes "10.00", which becomes 10.0. Any
                                        // failure in this block is swallowed, so Product_Price may
                                        // keep an older value.
                                        Product_Price = Double.valueOf(df.format(productDetailsData.get(0).getQesPrize()));
                                        Double variantTotal = sq_db.getVariantTotal(preferences.getUserId(),ProductId);
                                        Product_Price = Product_Price+variantTotal;
                                        int variantQuantity = Integer.parseInt(sq_db.getProductquantity(preferences.getUserId(),ProductId,Package_TypeId));
                                    }catch (Exception e){

                                    }
                                    onVariantChanges();
                                }
                            });
                            rg.addView(radioButton);
                            variantTypeArrayList.add(String.valueOf(entrySet.getValue()));
                        } else if (entrySet.getKey().equals("price")){
                            variantPriceArrayList.add(Double.parseDouble(String.valueOf(entrySet.getValue())));
                        }
                    }
                    position++;
                }
                variantData.setVariantTypeArrayList(variantTypeArrayList);
                variantData.setVariantPriceArrayList(variantPriceArrayList);
                variantDataArrayList.add(variantData);
                // This runs after variantData is added, so the listener fires with this variant
                // included. A variant with no options would make getChildAt return null and throw.
                rg.check(rg.getChildAt(variantData.getSelectedItemPosition()).getId());
                linearLayoutVariant.addView(rg);
            }
        }
        // Recomputed once every group exists, because the keys built during the check calls above
        // only covered some of the variants.
        String variantTypes="";
        for (VariantData variantData : variantDataArrayList) {
            if(variantTypes.length()!=0)
                variantTypes = variantTypes+",";
            variantTypes = variantTypes+variantData.getVariantName()+": "+variantData.getVariantTypeArrayList().get(variantData.getSelectedItemPosition());
        }
        for(ProductType productType : AppData.getInstance().getProductTypeArrayList()){
            if(variantTypes.equalsIgnoreCase(productType.getProductTypeName())){
                variantId = String.valueOf(productType.getProductTypeId());
            }
        }
    }
    private void onVariantChanges(){
        // Shown price is the base price plus the price of each selected option. For example, 10.00
        // + 2.50 + 1.00 shows as "13.50".
        Double variantsPrice = 0.0;
        String itemPrice = productDetailsData.get(0).getQesPrize().toString();

        if(variantDataArrayList!=null) {
            String variantTypes="";
            for (VariantData variantData : variantDataArrayList) {
                if(variantTypes.length()!=0)
                    variantTypes = variantTypes+",";
                variantTypes = variantTypes+variantData.getVariantName()+": "+variantData.getVariantTypeArrayList().get(variantData.getSelectedItemPosition());
                Double variantPrice = variantData.getVariantPriceArrayList().get(variantData.getSelectedItemPosition());
                variantsPrice = variantsPrice+variantPrice;
            }
        }
        try {
            String prodPrice = String.valueOf(Double.parseDouble(itemPrice) + (variantsPrice));
            details_price.setText(MyCurrency + " " + df.format(Double.parseDouble(prodPrice)));
        }catch (Exception e){
            e.printStackTrace();
        }
        //Check whether any variant of the product is already in the cart
        int variantCartItem = 0;


        // Each product type id is used as both the product and the package key. Once one is found
        // in the cart, the remaining types are skipped. productType must not be null here.
        for (int i = 0; i < productType.size(); i++) {
            if(variantCartItem==0) {
                String productTypePost = productType.get(i).getProductTypeId().toString();
                String itemQantity = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), productTypePost, productTypePost);
                if (itemQantity != null) {
                    variantCartItem = 1;
                }
            }
        }
        // The warning is shown whenever any variant of this product is already in the cart,
        // including the one now selected.
        if(variantCartItem==1){
            ShowCustom.showMessage(getContext(),getString(R.string.you_can_only_add_one_variant_at_a_time));
        }
    }
}
