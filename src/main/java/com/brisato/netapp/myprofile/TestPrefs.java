/*
 * Plain field holder; here only name is set, for blood-type rows.
 */
package com.brisato.netapp.myprofile;

public class TestPrefs {
	public int id;
	public int flag;
	public String name;
	public String type;
	public String units;
	public int unit_value;
	public int graph_nongraph;
}
