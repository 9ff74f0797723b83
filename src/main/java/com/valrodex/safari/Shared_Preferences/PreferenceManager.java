package com.valrodex.safari.Shared_Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrodex.safari.Constant.Constants;

// Manage all the app data stored in SharedPreferences
public class PreferenceManager {
    //   Variable declaration
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context _context;

    //   Constructor
    public PreferenceManager(Context context)
    {
        this._context=context;
        // All values live in one file named "safari-app", so every PreferenceManager instance
        // reads and writes the same store.
        pref = _context.getSharedPreferences("safari-app",Constants.PRIVATE_MODE);
        // One editor is kept for the object's lifetime and shared by every save method. Each save
        // commits at once, so no edit stays pending between calls.
        editor=pref.edit();
    }

    // Save And Get COuntry Code
    public void saveCountry_code(String str_Country_Code,Integer value)
    {
        // The key comes from the caller, but getCountry_code reads only "country_id". Callers must
        // pass exactly that key or the value is never read back. Every save and get pair below
        // follows the same rule with its own key.
        editor.putInt(str_Country_Code,value);
        // commit writes synchronously on the calling thread, and its boolean success result is
        // dropped.
        editor.commit();
    }
    public int getCountry_code()
    {
        // Returns 0 when nothing has been saved, so 0 also stands for no country chosen.
        return pref.getInt("country_id",0);
    }

    // Save And Get UserCredential_Status Status
    public void saveLoginDetail(String str_loginstatus,String value)
    {
        editor.putString(str_loginstatus,value);
        editor.commit();
    }
    public String getLoginDetail()
    {
        // Returns an empty string when the key was never saved; every string getter here uses the
        // same default.
        return pref.getString("loginstatus","");
    }

    // Save And Get Delivery Status
    public void saveDeliveryStatus(String str_deliverystatus,String value)
    {
        editor.putString(str_deliverystatus,value);
        editor.commit();
    }
    public String getDeliveryStatus()
    {
        return pref.getString("deliverystatus","");
    }

    // Save And Get Delivery Pickup Name
    public void saveDelivery_Pick_Name(String str_deliverystatus,String value)
    {
        editor.putString(str_deliverystatus,value);
        editor.commit();
    }
    public String getDelivery_Pick_Name()
    {
        return pref.getString("delivery_pick_name","");
    }

    // Save And Get Delivery Pickup City Name
    public void saveDelivery_City_Name(String str_delivery_city_name,String value)
    {
        editor.putString(str_delivery_city_name,value);
        editor.commit();
    }
    public String getDelivery_City_Name()
    {
        return pref.getString("delivery_city_name","");
    }

    // Save And  Get Delivery Pickup ZOne
    public void saveZone(String str_zone_name,String value)
    {
        editor.putString(str_zone_name,value);
        editor.commit();
    }
    public String getZone()
    {
        return pref.getString("zone","");
    }

    // Save And  Get Delivery Pickup ZoneID And Name ID
    public void saveDelivery_Pick_Id(String str_delivery_pick_id,String value)
    {
        editor.putString(str_delivery_pick_id,value);
        editor.commit();
    }
    public String getDelivery_Pick_Id()
    {
        return pref.getString("delivery_pick_id","");
    }

    // Save And Get Branch ID
    public void saveBranch_Id(String str_branch_id,Integer value)
    {
        editor.putInt(str_branch_id,value);
        editor.commit();
    }
    public int getBranch_Id()
    {
        // The branch id is stored with putInt. A string saved under "branch_id" would make this
        // getInt throw ClassCastException, so each key must keep the type its getter reads.
        return pref.getInt("branch_id",0);
    }

    // Save And Get Location ID
    public void saveLocation_Id(String str_location_id,Integer value)
    {
        editor.putInt(str_location_id,value);
        editor.commit();
    }
    public int getLocation_Id()
    {
        return pref.getInt("location_id",0);
    }

    //    The Save And Get User Detail
    // Save And  Get for My Profile Detail
    public void saveDetils(String str_details,String value)
    {
        editor.putString(str_details,value);
        editor.commit();
    }
    public String getDetails()
    {
        return pref.getString("my_details","");
    }

    // Save And Get USer ID
    public void saveUserId(String str_userid,String value)
    {
        editor.putString(str_userid,value);
        editor.commit();
    }
    public String getUserId()
    {
        return pref.getString("userid","");
    }

    // Save And USer Name
    public void saveUserName(String str_name,String value)
    {
        editor.putString(str_name,value);
        editor.commit();
    }
    public String getUserName()
    {
        return pref.getString("name","");
    }

    // SAve And Get User Phon
    public void saveUserPhone(String str_user_phone,String value)
    {
        editor.putString(str_user_phone,value);
        editor.commit();
    }
    public String getUserPhone()
    {
        return pref.getString("phone","");
    }

    // Save And User Email
    public void saveUserEmail(String str_user_email,String value)
    {
        editor.putString(str_user_email,value);
        editor.commit();
    }
    public String getUserEmail()
    {
        return pref.getString("profileemail","");
    }

    //    The Save And Get User Address
    // Save And Get User Address ID
    public void saveAddressId(String str_addressid,String value)
    {
        editor.putString(str_addressid,value);
        editor.commit();
    }
    public String getAddressId()
    {
        return pref.getString("addressid","");
    }

    // Save And Get Billing Address Id
    public void saveBillingAddressId(String str_billing_addressid,String value)
    {
        editor.putString(str_billing_addressid,value);
        editor.commit();
    }
    public String getBillingAddressId()
    {
        return pref.getString("billingaddressid","");
    }

    //    THe save And Get User Delivery Address
    public void saveMyAddress(String str_myaddress,String value)
    {
        editor.putString(str_myaddress,value);
        editor.commit();
    }
    public String getMyAddress()
    {
        return pref.getString("myaddress","");
    }

    //    THe Save And Get Date
    public void saveMyDate(String str_mydate,String value)
    {
        editor.putString(str_mydate,value);
        editor.commit();
    }
    public String getMyDate()
    {
        return pref.getString("mydate","");
    }

    //    THe Save And Get Time ID
    public void saveTimeID(String str_mytimeid,String value)
    {
        editor.putString(str_mytimeid,value);
        editor.commit();
    }
    public String getTimeID()
    {
        return pref.getString("mytimeid","");
    }

    //    THe Save And Get Time
    public void saveTime(String str_mytime,String value)
    {
        editor.putString(str_mytime,value);
        editor.commit();
    }
    public String getTime()
    {
        return pref.getString("mytime","");
    }

    //    THe Save And Get Payment Type
    public void savePaymentType(String str_paymenttype,String value)
    {
        editor.putString(str_paymenttype,value);
        editor.commit();
    }
    public String getPaymentType()
    {
        return pref.getString("paymenttype","");
    }

    //    THe Save And Get Cart Status
    public void saveCartStatus(String str_cartstatus,String value)
    {
        editor.putString(str_cartstatus,value);
        editor.commit();
    }
    public String getCartStatus()
    {
        return pref.getString("cartstatus","");
    }

    //    THe Save And Get Cart ID
    public void saveCartId(String str_cart_id,Integer value)
    {
        editor.putInt(str_cart_id,value);
        editor.commit();
    }
    public Integer getCartId()
    {
        // The int is boxed, so this never returns null; 0 means no cart id has been saved.
        return pref.getInt("cart_id",0);
    }

    //    The Save Cart Count: the number of lines in the cart, kept by the older product list
    public void setCart_Count(String value)
    {
        editor.putString("cart_count",value);
        editor.commit();
    }

    // The Save And Get Currency Logo Name
    public void saveCurrency(String str_currency,String value)
    {
        editor.putString(str_currency,value);
        editor.commit();
    }
    public String getCurrency()
    {
        return pref.getString("currency","");
    }

    //    User Or Guest
    // Save and Get
    public void saveIsUserOrGuest(String str_user_status,String value)
    {
        editor.putString(str_user_status,value);
        editor.commit();
    }
    public String getIsUserOrGuest()
    {
        return pref.getString("user_status","");
    }

    // Save and Get For Update Data
    public void saveUpdateFirst(String str_update_first,String value)
    {
        editor.putString(str_update_first,value);
        editor.commit();
    }
    public String getUpdateFirst()
    {
        return pref.getString("update_first","");
    }

    // Save And Get Refrence ID
    public void saveReferanceID(String str_referance_id,String value)
    {
        editor.putString(str_referance_id,value);
        editor.commit();
    }
    public String getReferanceID()
    {
        return pref.getString("referance_id","");
    }

    // Save And Get Token ID
    public void saveTokenID(String str_token_id,String value)
    {
        editor.putString(str_token_id,value);
        editor.commit();
    }
    public String getTokenID()
    {
        return pref.getString("token_id","");
    }

    // Save And Get Minimum Home Amount
    public void saveMin_Home_Amount(String str_min_home_amount,Integer value)
    {
        editor.putInt(str_min_home_amount,value);
        editor.commit();
    }
    public int getMin_Home_Amount()
    {
        // Amounts are whole ints, and 0 is returned when none has been saved.
        return pref.getInt("min_home_amount",0);
    }

    // Save And retrieve Minumum Click Amount
    public void saveMin_Click_Amount(String str_min_click_amount,Integer value)
    {
        editor.putInt(str_min_click_amount,value);
        editor.commit();
    }
    public int getMin_Click_Amount()
    {
        return pref.getInt("min_click_amount",0);
    }

    // Save Anh get Minimun Emi Amount
    public void saveMin_Emi_Amount(String str_min_emi_amount,Integer value)
    {
        editor.putInt(str_min_emi_amount,value);
        editor.commit();
    }
    public int getMin_Emi_Amount()
    {
        return pref.getInt("min_emi_amount",0);
    }

    // Save And get AppLanguage
    public void saveLanguage(String str_language,String value)
    {
        editor.putString(str_language,value);
        editor.commit();
    }
    public String getLanguage()
    {
        return pref.getString("language","");
    }

    // Save And get AppLanguage Code
    public void saveLanguageCode(String str_language_code,String value)
    {
        editor.putString(str_language_code,value);
        editor.commit();
    }
    public String getLanguageCode()
    {
        return pref.getString("language_code","");
    }

    // Save And get NEW ORDER ID
    public void saveNewOrderId(String str_new_order_id, Integer value)
    {
        editor.putInt(str_new_order_id,value);
        editor.commit();
    }
    public Integer getNewOrderId()
    {
        // Boxed from an int, so this is never null; 0 when no order id has been saved.
        return pref.getInt("new_order_id",0);
    }
}
