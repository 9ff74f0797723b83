package com.valrodex.safari.ModelClass;

/**
 * Gson model for the order/ratingWizard reply. The app reads none of its values.
 */
public class RatingWizardResponse {
}
