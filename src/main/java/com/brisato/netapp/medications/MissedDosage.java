/*
 * Holds a name, date, medication id and numeric id together.
 */
package com.brisato.netapp.medications;

public class MissedDosage {
String name,date,medication_id;
int id;
}
