package com.pelsator.strargroup.activitys;

/**
 * The values are static and mutable, so a value stays set for the whole process.
 */
public class Constants {
	// School settings; the dashboard sets them from the school's configuration.
	public static String Sectionwise_gallary_images="0";
	public static String Cheeckdonload="No";
	public static String GraphVisivle="1";
}
