/*
 * Plain holder pairing an integer value with a date string.
 */
package com.brisato.netapp.symptoms;

public class Graph {
	public int value;
	public String date;
}
