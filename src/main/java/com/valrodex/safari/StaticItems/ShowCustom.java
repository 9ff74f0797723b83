package com.valrodex.safari.StaticItems;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Activity.Login_user.LoginUser;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.home.HomeFragment;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.MultiCategory.MultiCategoryFragment;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.TopBrand.TopBrandedFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductListingFragment.ProductListFragment;
import com.valrodex.safari.Ui.Fragment.ui.SearchProduct.SearchProductFragment;
import com.valrodex.safari.Ui.Fragment.ui.WishList.My_Wish_List;

import org.json.JSONObject;

/**
 * ShowCustom is class handle show the progress dialog and show no network dialog
 */

public class ShowCustom {


    private Context context;
    public static View network_retry;//image button for no network dialog retry button

    private static Dialog Progressdialog;
    private static Dialog NoNetworkdialog;

    // Show Message with Custom Design
    public static void showMessage(Context context, String message) {
        if (context != null) {
            // The context must be an Activity, or the cast throws ClassCastException. A null
            // context shows nothing.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) ((Activity) context).findViewById(R.id.custom_toast_layout));
            TextView text = layout.findViewById(R.id.custom_toast_message);
            // Set the Text to show in TextView
            text.setText(message);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }

    // Show a string resource as a message. A fragment that a reply reaches after it was detached
    // passes a null context and shows nothing, where its own getString would throw.
    public static void showMessage(Context context, int message) {
        if (context != null) {
            showMessage(context, context.getString(message));
        }
    }

    // Show the cart totals (products_count, grand_total) after a cart change with the custom design
    public static void showCustomToast(Context context, JSONObject cart) {
        showMessage(context, cart.optString("products_count") + " " + context.getString(R.string.items) + " - " + cart.optString("grand_total"));
    }

    // Show progress when request was to communicate with server
    public static void showProgressBar(Context context) {
        if (context != null) {
            // A new dialog replaces the static reference on each call, so hideProgressBar cancels
            // only the most recently shown one.
            Progressdialog = new Dialog(context);
            Progressdialog.getWindow().setBackgroundDrawable
                    (new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(Progressdialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            Progressdialog.getWindow().setAttributes(lp);
            // Neither back nor an outside tap dismisses it; only hideProgressBar closes it.
            Progressdialog.setCancelable(false);
            Progressdialog.setCanceledOnTouchOutside(false);
            Progressdialog.setContentView(R.layout.progress_dialog);
            Progressdialog.show();
        }
    }

    // Hide progress when request was communicate with server
    public static void hideProgressBar(Context context) {
        if (context != null) {
            // Progressdialog is null until showProgressBar runs and again after it is cancelled.
            if (Progressdialog != null) {
                Progressdialog.cancel();
                Progressdialog = null;
            }
        }
    }

    // Show alert dialog when there is no in network
    public static void showNoNetwork(Context context) {
        if (context != null) {
            NoNetworkdialog = new Dialog(context, R.style.No_network_Dialog);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(NoNetworkdialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            NoNetworkdialog.getWindow().setAttributes(lp);
            NoNetworkdialog.setCancelable(false);
            NoNetworkdialog.setCanceledOnTouchOutside(false);
            NoNetworkdialog.setContentView(R.layout.no_network_dialog);
            NoNetworkdialog.show();
            // Looked up after setContentView so the view exists. Callers attach their retry
            // listener to network_retry after this call, and it always points at the latest
            // dialog's button.
            network_retry = NoNetworkdialog.findViewById(R.id.network_retry);
        }
    }

    // Hide alert dialog when there is no in network
    public static void hideNoNetwork(Context context) {
        // Cancels the dialog from the most recent showNoNetwork call, which must have run first.
        NoNetworkdialog.cancel();
    }

    // Notify All Adapter
    public static void notifiAllAdapter(Context context)
    {
        // These adapters are static fields that stay null until their fragment creates them, so
        // the checks skip screens not opened yet. The context argument is not used.
        if (ProductListFragment.myProductAdapter != null) ProductListFragment.myProductAdapter.notifyDataSetChanged();
        if (SearchProductFragment.searchProductAdapter != null) SearchProductFragment.searchProductAdapter.notifyDataSetChanged();
        if (TopBrandedFragment.topBrandAdapter != null) TopBrandedFragment.topBrandAdapter.notifyDataSetChanged();
        if (MultiCategoryFragment.multiBrandAdapter != null) MultiCategoryFragment.multiBrandAdapter.notifyDataSetChanged();
        if (My_Wish_List.wishlistproductAdapter != null) My_Wish_List.wishlistproductAdapter.notifyDataSetChanged();
        if (HomeFragment.homescreenadapter != null) HomeFragment.homescreenadapter.notifyDataSetChanged();
    }

    // Show Floating Cart Button
    public static void showCartButton(Context context)
    {
        // Cart_count_Text is null until the view holding it is set up, so until then this does
        // nothing.
        if (Constants.Cart_count_Text!=null)
        Constants.Cart_count_Text.setVisibility(View.VISIBLE);
    }

    // Open the login screen, for a session the server no longer accepts
    public static void appLogin(Context context)
    {
        context.startActivity(new Intent(context, LoginUser.class));
    }

    // HIde Floating Cart Button
    public static void hideCartButton(Context context)
    {
        if (Constants.Cart_count_Text!=null)
        Constants.Cart_count_Text.setVisibility(View.GONE);
    }


}
