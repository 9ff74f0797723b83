package com.valrodex.safari.ModelClass;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

/**
 * Holds the variant data of the product whose details page opens next: its type prices, keyed
 * by variant name, and its product types. A list row or the details page sets both before the
 * variant layout reads them. Both are null until first set.
 */
public class AppData {

    private static AppData instance;

    private LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>> productVariant;
    private ArrayList<ProductType> productTypeArrayList;

    public static AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    public LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>> getProductVariant() {
        return productVariant;
    }

    /**
     * Takes the map as Gson parsed it, so callers may pass it raw or with any type arguments.
     */
    @SuppressWarnings("unchecked")
    public void setProductVariant(LinkedTreeMap productVariant) {
        this.productVariant = productVariant;
    }

    public ArrayList<ProductType> getProductTypeArrayList() {
        return productTypeArrayList;
    }

    public void setProductTypeArrayList(ArrayList<ProductType> productTypeArrayList) {
        this.productTypeArrayList = productTypeArrayList;
    }
}
