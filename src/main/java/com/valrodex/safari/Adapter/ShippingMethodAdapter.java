/*
 * Lists delivery methods as tappable rows and keeps the chosen one in static fields of
 * ShippingMethodFragment: row_index, DeliveryID, Delivery_Date, Delivery_price, Delivery_Time,
 * Delivery_Time_ID and slotAvailable. Those fields are shared state that the fragment reads back.
 * A tap writes the tapped method's values there and redraws every row, so the highlight follows
 * row_index. The selected row also shows a horizontal list of that method's date slots, built by
 * DMDateSlotListAdapter. The date-slot adapter and its layout manager are kept in static fields,
 * so they are replaced each time a selected row binds.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.ModelClass.DeliveryMethod;
import com.valrodex.safari.ModelClass.DmSlot;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Fragment.ui.ShippingMethod.ShippingMethodFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShippingMethodAdapter extends RecyclerView.Adapter<ShippingMethodAdapter.ViewHolder> {
  public Context context;
  public PreferenceManager preferences;
  public String MyCurrency, method_name, method_charge, method_date;
  /**
   * Always prints two decimals, so a charge of 12.5 shows as "12.50" and 3 shows as "3.00".
   */
  public DecimalFormat df = new DecimalFormat("0.00");
  public List<DeliveryMethod> deliveryMethods = null;
  public static LinearLayoutManager dmDateLayoutManager;
  public List<DmSlot> dmSlots = null;
  public static DMDateSlotListAdapter DMdateslotListAdapter;

  public ShippingMethodAdapter(Context context, List<DeliveryMethod> deliveryMethods) {
    this.context = context;
    this.deliveryMethods = deliveryMethods;
    preferences = new PreferenceManager(context);
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipping_method, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
    // Every row depends on the list, so an empty list binds nothing; getItemCount also returns 0
    // in that case, so this path is rarely reached.
    if (deliveryMethods.size() > 0) {
      MyCurrency = preferences.getCurrency();
      method_name = deliveryMethods.get(position).getDmName();
      method_charge = deliveryMethods.get(position).getDmCharge().toString();
      method_date = deliveryMethods.get(position).getDays();
      holder.saved_shippingMethod_name.setText(method_name);
      holder.shippingMethod_date.setText(method_date + "");
      // The charge is compared as text. Only a value whose string form is exactly "0.0" hides the
      // price, and INVISIBLE keeps its space in the row layout.
      if (!method_charge.equals("0.0")) {
        holder.saved_shippingMethod_charge.setText(df.format(Double.parseDouble(method_charge)) + " " + MyCurrency);
        holder.saved_shippingMethod_charge.setVisibility(View.VISIBLE);
      } else {
        holder.saved_shippingMethod_charge.setVisibility(View.INVISIBLE);
      }

      // Runs on the first bind while the fragment's flag is still set. It marks row 0 as selected
      // and copies the id, day count and charge of the row being bound, so a default choice exists
      // before any tap. It then clears the flag so later binds leave the choice alone.
      if (ShippingMethodFragment.MethodLoadFirst) {
        ShippingMethodFragment.row_index = 0;
        ShippingMethodFragment.DeliveryID = deliveryMethods.get(position).getDmId().toString();
        ShippingMethodFragment.Delivery_Date = deliveryMethods.get(position).getDaysCount();
        ShippingMethodFragment.Delivery_price = deliveryMethods.get(position).getDmCharge().toString();
        ShippingMethodFragment.MethodLoadFirst = false;
      }

      if (ShippingMethodFragment.row_index == position) {
        holder.saved_shippingMethod_checkbox.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_red_check_square));
        // Copies the slot list, so removing an entry below does not change the DeliveryMethod's
        // own list.
        dmSlots = new ArrayList<>(deliveryMethods.get(position).getDmSlots());
        if (dmSlots.size() > 0) {
          ShippingMethodFragment.slotAvailable = true;
          // A first date with no time slots is dropped before display, so it cannot be picked.
          if (dmSlots.get(0).getSlots().size() == 0) {
            dmSlots.remove(0);
          }
          DMdateslotListAdapter = new DMDateSlotListAdapter(dmSlots, context);
          dmDateLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
          holder.dm_date_slot_recycler.setLayoutManager(dmDateLayoutManager);
          holder.dm_date_slot_recycler.setAdapter(DMdateslotListAdapter);
          holder.slot_layout.setVisibility(View.VISIBLE);
        } else {
          ShippingMethodFragment.Delivery_Time = deliveryMethods.get(position).getDays();
          ShippingMethodFragment.slotAvailable = false;
          ShippingMethodFragment.Delivery_Time_ID = "";
          ShippingMethodFragment.Delivery_Date = deliveryMethods.get(position).getDmName();
          holder.slot_layout.setVisibility(View.GONE);
        }

      } else {
        holder.saved_shippingMethod_checkbox.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_gray_check_square));
        holder.slot_layout.setVisibility(View.GONE);
      }


      // position is captured here when the row is bound. The rebind that notifyDataSetChanged
      // causes sets a fresh listener with the current position.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ShippingMethodFragment.DeliveryID = deliveryMethods.get(position).getDmId().toString();
          ShippingMethodFragment.Delivery_Date = deliveryMethods.get(position).getDaysCount();
          ShippingMethodFragment.Delivery_price = deliveryMethods.get(position).getDmCharge().toString();
          ShippingMethodFragment.row_index = position;
          // Rebinds all rows so the old selection turns gray and the new one shows its slots. Any
          // row that is not selected has its slot area hidden.
          notifyDataSetChanged();
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return deliveryMethods.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public ImageView saved_shippingMethod_checkbox;
    public TextView saved_shippingMethod_name, saved_shippingMethod_charge, shippingMethod_date;
    public RecyclerView dm_date_slot_recycler;
    public LinearLayout slot_layout;

    public ViewHolder(View itemView) {
      super(itemView);
      saved_shippingMethod_checkbox = itemView.findViewById(R.id.saved_shippingmethod_checkbox);
      saved_shippingMethod_name = itemView.findViewById(R.id.saved_shippingmethod_name);
      saved_shippingMethod_charge = itemView.findViewById(R.id.saved_shippingmethod_charge);
      shippingMethod_date = itemView.findViewById(R.id.shippingmethod_date);
      dm_date_slot_recycler = itemView.findViewById(R.id.dm_date_slot_recycler);
      slot_layout = itemView.findViewById(R.id.slot_layout);

    }
  }
}
