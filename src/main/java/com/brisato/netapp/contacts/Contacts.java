/*
 * Plain holder for one contact's id, name, number, image and type.
 */
package com.brisato.netapp.contacts;

public class Contacts {
	public int id;

	public String contactName;
	public String phoneNumber;
	public String image;

	public String contactType;

}
