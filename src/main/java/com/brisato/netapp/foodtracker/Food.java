/*
 * Holds one FoodTracker row as FoodTrackerActivity's list reads it.
 */
package com.brisato.netapp.foodtracker;

public class Food{

	public int foodId;
	public String foodName;
	public String mealCategory;
	public long dateTime;
	public String mealType;
	public String date;
	public String time;
	
}
