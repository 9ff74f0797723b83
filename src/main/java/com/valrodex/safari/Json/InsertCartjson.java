/*
 * Holds the request body for adding products to a cart: a user id, branch id, location id and a
 * list of product entries, each with a type id, package id and quantity as strings.
 * WishListProductAdapterUpdateCallback fills it through setters and passes it to addCart. The
 * fields carry no annotations, so their spelling, underscores included, is what a name-based JSON
 * converter writes as keys.
 */
package com.valrodex.safari.Json;

import java.util.List;

public class InsertCartjson {

    private String uid;
    private Integer branch_id;
    private Integer location_id;
    /**
     * The list stays null until setproducts_info is called; the shown caller passes a list with a
     * single entry.
     */
    private List<products_info> products_info = null;

    public void setuid(String uid) {
        this.uid = uid;
    }

    public void setbranchid(Integer branch_id) {
        this.branch_id = branch_id;
    }

    public void setLocation_id(Integer location_id) {
        this.location_id = location_id;
    }

    public void setproducts_info(List<products_info> products_info) {
        this.products_info = products_info;
    }

    public String getuid(){
        return this.uid;
    }

    public Integer getbranch_id(){
        return this.branch_id;
    }

    public Integer getLocation_id(){
        return this.location_id;
    }

    public List<products_info> getproducts_info(){
        return this.products_info;
    }





    /**
     * The nested class is static, so an entry can be created without an outer instance, as the
     * callback does.
     */
    public static class products_info   {

        private String product_type_id;
        private String package_id;
        /**
         * Quantity travels as text, for example "1", not as a number.
         */
        private String quantity;

        public void setProduct_type_id(String product_type_id) {
            this.product_type_id = product_type_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getProduct_type_id(){
            return this.product_type_id;
        }

        public String getPackage_id(){
            return this.package_id;
        }

        public String getQuantity(){
            return this.quantity;
        }


    }
}
