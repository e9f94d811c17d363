/*
 * Plain data holder for one symptom's fields, with its date-time as a long.
 */
package com.brisato.netapp.symptoms;

public class Symptom {
 
     public String id;
     public String name;
     public String date;
     public String severity;
     public String time;
     public String notes;
     public String type;
     public long dateTime;
}
