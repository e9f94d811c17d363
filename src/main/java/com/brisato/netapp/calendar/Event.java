/*
 * Plain holder pairing an event's text with its time, both strings.
 */
package com.brisato.netapp.calendar;

public class Event {    
    public String event;
    public String time;
}
