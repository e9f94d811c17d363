/*
 * Row data for the medication list, filled from Medication table columns.
 */
package com.brisato.netapp.medications;

public class Medications {
String drugName,dosage,date,medicationId;
}
