package com.valrodex.safari.Ui.Fragment.ui.EmiGateway;

import com.valrodex.safari.Ui.Fragment.ui.WebView.Terms_Conditions.Emi_Terms_Condition;

/**
 * The EMI terms page as the wish list's EMI popups open it (where the other product lists start
 * the EmiTerms activity).
 */
public class EmiGatewayfragment extends Emi_Terms_Condition {
}
