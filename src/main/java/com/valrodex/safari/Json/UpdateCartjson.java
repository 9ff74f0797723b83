/*
 * Holds a request body with the same per-product entry shape as InsertCartjson, but identifies an
 * existing cart by cart_id where InsertCartjson carries a location id. Values are set through
 * lower-case setters such as setuid and setcart_id. Because there are no annotations, a name-based
 * JSON converter would use the field names, underscores included, as keys.
 */
package com.valrodex.safari.Json;

import java.util.List;

public class UpdateCartjson {

    private String uid;
    private Integer branch_id;
    private Integer cart_id;

    /**
     * The list is null until it is set; a converter may then omit the key or write null, depending
     * on its settings.
     */
    private List<products_info> products_info = null;


    public void setuid(String uid) {
        this.uid = uid;
    }

    public void setbranchid(Integer branch_id) {
        this.branch_id = branch_id;
    }

    public void setcart_id(Integer cart_id) {
        this.cart_id = cart_id;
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

    public Integer getcart_id(){
        return this.cart_id;
    }

    public List<products_info> getproducts_info(){
        return this.products_info;
    }


    /**
     * Duplicates InsertCartjson.products_info field for field, but the two are separate types, so
     * one list cannot be passed to the other's setter.
     */
    public static class products_info   {

        private String product_type_id;
        private String package_id;
        /**
         * As with the other ids, quantity is a string, so number formatting is left to the caller.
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
