/*
 * Plain data holder for one test result, with a float value and text units.
 */
package com.brisato.netapp.testandresults;

public class Test {
    
     public String id;
     public float value;
     public String result;
     public String date;
     public String time;
     public String notes;
     public String type;
     public String units;
}
