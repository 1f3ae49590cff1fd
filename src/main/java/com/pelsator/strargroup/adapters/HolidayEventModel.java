/*
 * Declares an empty class; it holds no data and runs nothing.
 */
package com.pelsator.strargroup.adapters;

public class HolidayEventModel {
}
