package com.brisato.netapp.mydoctors;

/* This class is used for set and get the Doctor contact details
* based on the id */

public class Doctor {
	/**
	 * Plain holder for one Doctor table row; id stays text and is parsed to an int only when a row
	 * is clicked.
	 */
	public String id;
	public String doctorType;
	public String doctorName;
	public String phoneNumber;


}
