package com.brisato.netapp.localnotification;

/** The appointment reminder set when an appointment is edited; the same as a new one's. */
public class MyAlarmServiceEditAppointment extends MyAlarmServiceAddNewAppointment {
}
