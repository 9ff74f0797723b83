package com.valrodex.safari.ModelClass;

/**
 * Gson model for one entry of an older slot list's date_data. Callers read nothing from it.
 */
public class TimeSlotDateDatum {
}
