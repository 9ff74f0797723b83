/*
 * Holds one product option for screen use: a name, a list of choice labels, a matching list of
 * prices and the index of the chosen item. Gson does not fill it. The two list getters create an
 * empty list on first call and keep it, so callers can add to the returned list at once and see
 * those additions on later calls. Passing null to a setter clears the list, and the next get
 * replaces it with a new empty list.
 */
package com.valrodex.safari.ModelClass;

import java.util.ArrayList;

public class VariantData {

    /**
     * Starts as "" rather than null, so string calls on a fresh object do not throw.
     */
    private String variantName = "";
    private ArrayList<String> variantTypeArrayList = null;

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public ArrayList<String> getVariantTypeArrayList() {
        // A list created here is stored in the field before it is returned, so the first and later
        // calls give the same object.
        if (variantTypeArrayList == null) {
            variantTypeArrayList = new ArrayList<>();
        }
        return variantTypeArrayList;
    }

    public void setVariantTypeArrayList(ArrayList<String> variantTypeArrayList) {
        this.variantTypeArrayList = variantTypeArrayList;
    }

    /**
     * Works like the label getter. Nothing ties the size of this list to the size of the label
     * list, so any pairing by index is up to the caller.
     */
    public ArrayList<Double> getVariantPriceArrayList() {
        if (variantPriceArrayList == null) {
            variantPriceArrayList = new ArrayList<>();
        }
        return variantPriceArrayList;
    }

    public void setVariantPriceArrayList(ArrayList<Double> variantPriceArrayList) {
        this.variantPriceArrayList = variantPriceArrayList;
    }

    /**
     * Java initializes fields in the order they appear, before the constructor body runs, so
     * declaring this below the methods changes nothing.
     */
    private ArrayList<Double> variantPriceArrayList = null;
    /**
     * Starts at 0. The setter accepts any int, including negatives or values past the end of
     * either list, with no bounds check.
     */
    private int selectedItemPosition = 0;

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }
}
